/*
 * Drives real-name verification at login and the play-time limit of MiAntiSDK. Before each test, a
 * local PlatformServer registers the game under the configured app id and the SDK connects. After
 * each test, the server stops and MiAntiSDK.reset clears its static state. The login test follows
 * miLogin to MiVerifyActivity, fills in and submits the form, and waits for a verified adult and a
 * finishing screen. The limit tests shrink MiAntiSDK.limitMillis so the limit falls within
 * milliseconds, then read the notice dialog's text against VERIFY_FIRST or TIME_UP.
 */
package com.xiaomi.gamecenter.sdk.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.protocol.ServerRequest;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.loader.SplashConfig;
import platformserver.PlatformServer;
import platformservice.PlatformService;

/** Real-name verification at login and the play-time limit of the anti-addiction SDK. */
@RunWith(RobolectricTestRunner.class)
public class MiAntiSDKTest {

    private PlatformServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = new PlatformServer(SplashConfig.getInstance().getConfigValue("gameCenterServer"));
        server.start();
        server.registerGame(SplashConfig.getInstance().getConfigValue("miAppId"), new JSONObject());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiCommplatform.getInstance().onUserAgreed(activity);
        // The SDK connects off the test thread, so this pumps the main looper up to 250 times 20
        // ms. There is no assert after it, so a test that needs the service fails later instead.
        for (int i = 0; i < 250 && SDKConnection.getConnectState() != SDKConnection.STATE_CONNECTED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void stop() {
        server.stop();
        MiAntiSDK.reset();
    }

    @Test
    public void aLoginAsksForTheRealNameAndTellsTheAntiAddictionSdkTheOutcome() throws Exception {
        login();
        // The verify screen is started with the logged-in account's uid.
        Intent verify = nextStartedOf(MiVerifyActivity.class.getName());
        assertEquals(PlatformService.LOCAL_UID, verify.getStringExtra(MiVerifyActivity.EXTRA_UID));

        MiVerifyActivity screen = Robolectric.buildActivity(MiVerifyActivity.class, verify).setup().get();
        // The anti-addiction SDK already holds the unverified user while the form is still empty,
        // and the screen stays open.
        UserInfo user = waitForUser(false);
        assertEquals(PlatformService.LOCAL_UID, user.getUid());
        assertFalse(screen.isFinishing());

        EditText realName = (EditText) find(screen.getWindow().getDecorView(), EditText.class, 0);
        EditText idNo = (EditText) find(screen.getWindow().getDecorView(), EditText.class, 1);
        // Focusing the ID field writes a log line naming the view, which logged finds in
        // ShadowLog.
        idNo.requestFocus();
        assertTrue(logged(idNo));
        realName.setText("Li Lei");
        idNo.setText("110101199001011234");
        ((Button) find(screen.getWindow().getDecorView(), Button.class, 0)).performClick();

        user = waitForUser(true);
        assertEquals("adult", user.getFlag());
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnverifiedPlayerIsStoppedWhenTheTimeIsUpAndStaysStopped() throws Exception {
        // A 100 ms limit makes the timer run out within the polling window of waitForNotice.
        MiAntiSDK.limitMillis = 100;
        UserInfo unverified = new UserInfo("10000002", "MI", "guest");
        MiAntiSDK.setUserInfo(unverified);
        MiAntiSDK.start(activity.getPackageName());

        AlertDialog notice = waitForNotice();
        assertEquals(MiAntiSDK.VERIFY_FIRST, text(notice));
        // The back press leaves the notice showing, so the player cannot dismiss it.
        notice.onBackPressed();
        assertTrue(notice.isShowing());

        // verified now: the limit reached still stands
        UserInfo adult = new UserInfo("10000002", "MI", "guest");
        adult.setVerified(true);
        adult.setFlag("adult");
        MiAntiSDK.setUserInfo(adult);
        // Restarting with a verified adult does not clear a limit already reached.
        MiAntiSDK.start(activity.getPackageName());
        assertTrue(MiAntiSDK.isLimitReached());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting a new activity shows a new notice dialog over it once the looper is idled.
        MiAntiSDK.setActivity(next);
        shadowOf(Looper.getMainLooper()).idle();
        // the notice again, over the new screen
        assertNotSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theGameTellsTheSdkOfAVerificationMadeSinceAndTheTimeIsStillUp() throws Exception {
        login();
        // The account is verified only on the server, and the UserInfo passed to setUserInfo is
        // not marked verified. The notice still reads TIME_UP and not VERIFY_FIRST.
        ServerRequest.postJson("/verifyid/submit", new JSONObject().put("uid", PlatformService.LOCAL_UID)
                .put("realName", "Han Meimei").put("idNo", "11010120150101123X"));
        MiAntiSDK.limitMillis = 100;
        MiAntiSDK.setUserInfo(new UserInfo(PlatformService.LOCAL_UID, "MI", PlatformService.LOCAL_NAME));
        MiAntiSDK.start(activity.getPackageName());

        assertEquals(MiAntiSDK.TIME_UP, text(waitForNotice()));
    }

    @Test
    public void aVerifiedAdultPlaysWithoutLimit() throws Exception {
        // At 50 ms, the 300 ms sleep is six times the limit, yet a verified adult never reaches
        // it.
        MiAntiSDK.limitMillis = 50;
        UserInfo adult = new UserInfo("10000003", "MI", "adult");
        adult.setVerified(true);
        adult.setFlag("adult");
        MiAntiSDK.setUserInfo(adult);
        MiAntiSDK.start(activity.getPackageName());

        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MiAntiSDK.isLimitReached());
    }

    private void login() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * Polls up to 250 times 20 ms for a user whose verified flag matches, and throws
     * AssertionError if none appears.
     */
    private static UserInfo waitForUser(boolean verified) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            UserInfo user = MiAntiSDK.getUserInfo();
            if (user != null && user.isVerified() == verified) {
                return user;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the anti-addiction SDK was not told");
    }

    /**
     * Waits up to about 5 s for the limit, then idles the looper so the posted notice is shown
     * before it is read.
     */
    private static AlertDialog waitForNotice() throws InterruptedException {
        for (int i = 0; i < 250 && !MiAntiSDK.isLimitReached(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
        return notice;
    }

    private static String text(AlertDialog dialog) {
        // Reads the standard message view of the AlertDialog, which holds the notice's text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean logged(View view) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(view.toString())) {
                return true;
            }
        }
        return false;
    }

    /** The index-th view of the kind, in layout order. */
    private static View find(View root, Class<?> kind, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, kind, found);
        return found.get(index);
    }

    private static void collect(View view, Class<?> kind, java.util.List<View> found) {
        if (kind.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
    }

    /**
     * Each getNextStartedActivity call removes an intent from the application's queue, so intents
     * for other screens are used up while searching. The method throws once the queue is empty.
     */
    private static Intent nextStartedOf(String screen) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen)) {
                return next;
            }
        }
        throw new AssertionError(screen + " not started");
    }
}
