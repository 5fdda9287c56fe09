/*
 * Tests the exit flow of the platform pay plugin after a login. Before each test, the game
 * activity is set up, a listener collects pay results, and the test waits until the platform SDK
 * has bound its service. A pay makes the plugin log in; after that, the exit game call shows the
 * platform's dialog instead of ending the game directly.
 */
package com.payment.xiaomi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.loader.PayParams;
import app.sdk.pay.manager.PayManager;

@RunWith(RobolectricTestRunner.class)
public class GameSdkHelperTest {

    private GameSdkHelper helper;
    private final List<PayParams> results = new ArrayList<>();

    /** The game runs and starts its pays: the platform plugin inits. */
    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(MyMainActivity.class).setup();
        PayManager.getInstance().setAgentListener(new PayManager.PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(com.pay.base.PayBase agent) {
            }

            @Override
            public void onPayFinish(PayParams result) {
                results.add(result);
            }
        });
        // The plugin registered under the platform pay type, read after setup.
        helper = (GameSdkHelper) PayManager.getInstance().getPayBase(GameSdkHelper.PAY_TYPE);
        waitFor(() -> SDKConnection.getConnectState() == SDKConnection.STATE_CONNECTED);
    }

    @Test
    public void afterTheLoginThePlatformsExitDialogEndsTheGame() throws Exception {
        loginThroughAPay();
        // After a login, exit is asked through the platform, which shows a dialog once the looper
        // runs.
        PayManager.getInstance().openExitGame();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming in the dialog kills the process.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A pay logs in first; the platform answers it unpaid. */
    private void loginThroughAPay() throws Exception {
        PayParams pay = new PayParams();
        pay.setDescription("order-2");
        pay.putParam(PayParams.PRODUCT_CODE, "gems_60");
        // applyParams sends the pay to the current plugin; the plugin logs in before paying, and a
        // result arrives once the platform answers.
        PayManager.getInstance().applyParams(pay);
        waitFor(() -> !results.isEmpty());
        // payEnabled is set by the login that the pay triggered.
        assertTrue(helper.payEnabled);
    }

    /**
     * About 10 seconds at most: 500 rounds of running the main looper plus a 20 ms sleep, then a
     * final assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
