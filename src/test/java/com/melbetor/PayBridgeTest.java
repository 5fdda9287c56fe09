package com.melbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pay.base.PayBase;
import com.payment.xiaomi.GameSdkHelper;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.loader.PayParams;
import app.sdk.pay.manager.PayManager;
import gamenative.GameNative;
import platformservice.PlatformService;

@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {

    private final List<PayParams> results = new ArrayList<>();
    private final List<PayBase> ready = new ArrayList<>();

    /** The game runs (its activity loads the engine's native library) and starts its pays. */
    @Before
    public void gameStartsItsPays() {
        Robolectric.buildActivity(MyMainActivity.class).setup();
        GameNative.clear();
        PayBridge.setPayListener(new PayManager.PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(PayBase agent) {
                ready.add(agent);
            }

            @Override
            public void onPayFinish(PayParams result) {
                results.add(result);
            }
        });
        PayBridge.initPay();
    }

    /** The platform SDK, started by its plugin's init, has bound the platform service. */
    private static void platformConnected() throws InterruptedException {
        waitFor(() -> SDKConnection.getConnectState() == SDKConnection.STATE_CONNECTED);
    }

    @After
    public void forget() {
        PayBridge.setPayListener(null);
        PlatformService.paidForTests = false;
    }

    @Test
    public void aPayThroughThePlatformReachesTheGameUnpaid() throws Exception {
        platformConnected();
        HashMap<String, String> pay = new HashMap<>();
        pay.put(PayParams.PRODUCT_CODE, "gems_60");
        PayBridge.startPayWithParams(pay);

        waitFor(() -> !results.isEmpty());
        PayParams result = results.get(0);
        assertEquals(2, result.getResultCode());
        assertEquals(GameSdkHelper.PAY_TYPE, result.getPayType());
        String call = Arrays.stream(GameNative.received()).filter(c -> c.startsWith("vuWHBY(")).findFirst().orElse("");
        assertTrue(call, call.contains(PayParams.PRODUCT_CODE + "=gems_60"));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
