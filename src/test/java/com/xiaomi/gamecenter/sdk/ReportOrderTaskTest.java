/*
 * Runs ReportOrderTask and QueryResultTask on the test thread against a local PlatformServer
 * started at the configured gameCenterServer address. Before each test, the SDK's static
 * application and appInfo get a fixed app id and account, which the order report must carry. After
 * each test, the server is stopped. The report test reads back the single order the server
 * received. The reward test checks that the listener hears onError both when the server answers
 * and when it is down, and that the tasks record their tracking events.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.loader.SplashConfig;
import platformserver.PlatformServer;

/** The order report and the reward query to the platform's server. */
@RunWith(RobolectricTestRunner.class)
public class ReportOrderTaskTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        server = new PlatformServer(SplashConfig.getInstance().getConfigValue("gameCenterServer"));
        server.start();
        // The tasks read these statics directly. Setting them here fills in the app and account
        // without going through onUserAgreed and the service bind.
        MiCommplatform.sApplication = app;
        MiCommplatform.appInfo = new MiAppInfo();
        MiCommplatform.appInfo.setAppId("local-game");
        MiCommplatform.appInfo.setAccount(new MiAccountInfo("10000001", "local", "session-1"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSettledOrderReachesTheServerWithItsAccount() throws Exception {
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId("order-7");
        order.setDelivery(true);

        // run executes synchronously, so the order has reached the server before the asserts read
        // it.
        new ReportOrderTask(MiCommplatform.getInstance(), order).run();

        List<JSONObject> orders = server.orders();
        assertEquals(1, orders.size());
        assertEquals("order-7", orders.get(0).getString("cpOrderId"));
        assertTrue(orders.get(0).getBoolean("delivery"));
        assertEquals("10000001", orders.get(0).getString("uid"));
        assertEquals("local-game", orders.get(0).getString("appId"));
        // Besides reaching the server, the report records a tracking event with this number.
        assertTrue(InitTaskTest.tracked().contains("num=10000"));
    }

    @Test
    public void theRewardQueryTellsItsListenerWhetherOrNotTheServerAnswers() throws Exception {
        // A reward is granted to the account's uid so that the first query has an answer from the
        // server.
        server.grantReward("10000001", 30, "2026-12-01");
        List<String> told = new ArrayList<>();
        RewardListener listener = new RewardListener() {
            @Override
            public void onSuccess(String time, String total, boolean giftEffected) {
                told.add("success " + total);
            }

            @Override
            public void onError(int status) {
                told.add("error " + status);
            }
        };
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);

        new QueryResultTask(MiCommplatform.getInstance(), app.getPackageName(), info, listener).run();
        // the answer's fields are read under hidden names ("" here): the status reads 0
        assertEquals(List.of("error 0"), told);

        // With the server stopped, the query fails and the listener gets onError(-1) after the
        // earlier onError(0).
        server.stop();
        new QueryResultTask(MiCommplatform.getInstance(), app.getPackageName(), info, listener).run();
        assertEquals(List.of("error 0", "error -1"), told);
        assertTrue(InitTaskTest.tracked().contains("num=2053"));
    }
}
