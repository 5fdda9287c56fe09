/*
 * Tests the fee pay plugin against an OrderServer on the port from the orderServer setting. The
 * game activity is set up first, so the PayManager plugins exist. Each result is collected through
 * the agent listener, and an order goes through OrderFetcher to the server and back to the plugin.
 */
package com.pay.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pay.base.PayBase;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.loader.OrderFetcher;
import app.cache.loader.PayParams;
import app.config.loader.SplashConfig;
import app.sdk.pay.manager.PayManager;
import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class FeePaymentTest {

    private OrderServer server;
    private final List<PayParams> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(MyMainActivity.class).setup();
        // Only the port of the configured URL is used.
        server = new OrderServer(URI.create(SplashConfig.getInstance().getConfigValue("orderServer")).getPort());
        server.start();
        PayManager.getInstance().setAgentListener(new PayManager.PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(PayBase agent) {
            }

            @Override
            public void onPayFinish(PayParams result) {
                results.add(result);
            }
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aPayBeforeTheInitIsRefused() {
        PayParams pay = new PayParams();
        // A FeePayment that was never inited refuses the pay with code -2. It still reports the
        // result, with the fee pay type, to the manager's listener.
        new FeePayment().pay(null, pay);

        assertEquals(-2, pay.getResultCode());
        assertEquals(FeePayment.PAY_TYPE_VALUE, results.get(0).getPayType());
    }

    @Test
    public void anOrderComesBackFromTheOrderServerUnpaidToItsPlugin() throws Exception {
        // Uses the plugin the manager registered under the fee pay type, not a new instance.
        PayBase fee = PayManager.getInstance().getPayBase(FeePayment.PAY_TYPE_VALUE);
        List<PayParams> finished = new ArrayList<>();
        fee.setOnBasePayFinish(finished::add);
        Map<String, Object> order = new HashMap<>();
        order.put("count", 3);
        order.put("payType", FeePayment.PAY_TYPE_VALUE);
        order.put("title", "Gems");
        // The order is kept as temp info right away, so the title can be checked before any answer
        // comes back.
        OrderFetcher.getInstance().orderPay(order);

        assertEquals("Gems", OrderFetcher.getInstance().getOrderTempInfo().get("title"));
        // Polls about 5 seconds at most, 250 times 20 ms, running main-looper tasks posted when
        // the order server answers.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PayParams result = results.get(0);
        // The plugin's finish callback and the manager's listener get the same result. Its state
        // is 0, and count and title are copied from the order.
        assertEquals(finished.get(0), result);
        assertEquals(0, result.getState());
        assertEquals(3, result.getCount());
        assertEquals("Gems", result.getTitle());
        // The server's first request begins with the path "/order".
        assertTrue(server.received().get(0).startsWith("/order "));
    }
}
