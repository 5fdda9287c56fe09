/*
 * Runs the SDK's start-up after user consent against a local PlatformServer and checks the two
 * outcomes of notice handling. A posted fault notice opens ViewFaultNoticeActivity; without one,
 * ordinary notices appear as an AlertDialog, and the user's actions on it are tracked. Before each
 * test a fresh server starts at the address from SplashConfig, the configured app id is
 * registered, and a resumed activity is created; the server is stopped after each test. The
 * results arrive asynchronously, so the tests poll in 250 rounds of 20 ms, about five seconds.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.loader.SplashConfig;
import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class FaultNoticeTaskTest {

    /**
     * App id read from SplashConfig; the game and its notices are registered under it on the
     * server.
     */
    private final String appId = SplashConfig.getInstance().getConfigValue("miAppId");
    private PlatformServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = new PlatformServer(SplashConfig.getInstance().getConfigValue("gameCenterServer"));
        server.start();
        // An empty JSON object registers the game with no extra config.
        server.registerGame(appId, new JSONObject());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPostedFaultNoticeOpensItsScreen() throws Exception {
        server.setFaultNotice(appId, "Login fault", "Logins fail for now");

        // onUserAgreed starts the SDK's work for this activity, and the fault notice check follows
        // from it.
        MiCommplatform.getInstance().onUserAgreed(activity);

        Intent shown = null;
        // Each round drains the started activities past any unrelated intents; 250 rounds of 20 ms
        // give the screen about five seconds to appear.
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            shown = nextStartedOf(ViewFaultNoticeActivity.class.getName());
        }
        assertNotNull(shown);
    }

    @Test
    public void otherwiseTheNoticesShowAndWhatTheUserDoesIsTracked() throws Exception {
        // A kind-1 notice with id "n-1" and no fault notice set, so the ordinary notice dialog is
        // expected instead of the fault screen.
        server.addNotice(appId, "n-1", 1, "Update", "A new season starts");

        MiCommplatform.getInstance().onUserAgreed(activity);
        AlertDialog dialog = waitForDialog();

        // Events are read from the log through InitTaskTest.tracked(); num=2020 is expected once
        // the dialog shows.
        assertTrue(InitTaskTest.tracked().contains("num=2020"));
        // the "don't show again" switch of a kind-1 notice was shown
        assertTrue(InitTaskTest.tracked().contains("num=212"));
        CheckBox off = findCheckBox(dialog);
        // Clicking the switch is expected to log num=211 and to mark this notice as not to be
        // shown again.
        off.performClick();
        assertTrue(InitTaskTest.tracked().contains("num=211"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work, so the dialog is closed before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // switched off: a later request shows it no more
        ShadowAlertDialog.reset();
        // Calls the task's run() directly with the SDK's shared appInfo instead of going through
        // onUserAgreed again.
        new FaultNoticeTask(MiCommplatform.getInstance(), MiCommplatform.appInfo).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Idles the main looper each round so that dialogs posted to it get shown; fails the test
     * after 250 rounds of 20 ms.
     */
    private AlertDialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no notice shown");
    }

    private static CheckBox findCheckBox(AlertDialog dialog) {
        // The dialog builds its content inside its window, so the search starts from the window's
        // decor view.
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.getWindow().getDecorView();
        return find(root);
    }

    /**
     * Depth-first search that returns the first CheckBox in child order, or null when the tree
     * holds none.
     */
    private static CheckBox find(android.view.View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CheckBox found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Consumes started intents until one targets the given class name. Unrelated intents are
     * dropped on the way, and null means none has started since the last call.
     */
    private Intent nextStartedOf(String screen) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen)) {
                return next;
            }
        }
        return null;
    }
}
