/*
 * Checks the SDK's initialisation against a local PlatformServer. The config the server returns is
 * applied, and a crash notice is stored and shown through ForceInterceptActivity. An unknown game
 * is reported with a toast, and while a notice stands, each resumed activity is intercepted. The
 * tests change the static fields MiCommplatform.crashNotice and MiAntiConstants.antiEnabled, so
 * these are set back to null and true after each test. tracked() collects the SDK's statistics
 * events from the log and is also used by FaultNoticeTaskTest.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.config.loader.SplashConfig;
import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class InitTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String appId = SplashConfig.getInstance().getConfigValue("miAppId");
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = new PlatformServer(SplashConfig.getInstance().getConfigValue("gameCenterServer"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        MiCommplatform.crashNotice = null;
        MiAntiConstants.antiEnabled = true;
    }

    @Test
    public void theInitAppliesTheConfigAndPutsTheCrashNoticeOverTheScreenInFront() throws Exception {
        // antiEnabled set to false in the game's config is what the test later expects to find in
        // MiAntiConstants.antiEnabled.
        server.registerGame(appId, new JSONObject().put("antiEnabled", false));
        // A crash notice with status 1. The test expects the SDK to keep it in
        // MiCommplatform.crashNotice and to start ForceInterceptActivity with it.
        server.setCrashNotice(appId, 1, "The game is down for maintenance");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MiCommplatform.getInstance().onUserAgreed(activity);
        Intent shown = null;
        // Polls up to 250 × 20 ms, about five seconds, idling the main looper so posted work runs,
        // until the intercept screen has started.
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = nextStartedOf(ForceInterceptActivity.class);
        }

        assertEquals(1, MiCommplatform.crashNotice.getStatus());
        assertFalse(MiAntiConstants.antiEnabled);
        SdkInitResult.CrashNotice notice =
                (SdkInitResult.CrashNotice) shown.getSerializableExtra(ForceInterceptActivity.EXTRA_NOTICE);
        assertEquals("The game is down for maintenance", notice.getMessage());
        assertTrue(tracked().contains("num=4160"));
    }

    @Test
    public void aGameThePlatformDoesNotKnowIsToldByAToast() throws Exception {
        MiAppInfo appInfo = new MiAppInfo();
        // This id is never registered with the server, so the platform does not know the game.
        appInfo.setAppId("unknown-game");

        // Running the task directly skips onUserAgreed; the test expects exactly one toast and no
        // stored crash notice.
        new InitTask(MiCommplatform.getInstance(), appInfo, app).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(MiCommplatform.crashNotice);
    }

    @Test
    public void eachResumedScreenIsStoppedWhileACrashNoticeStands() throws Exception {
        server.registerGame(appId, new JSONObject());
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // After onUserAgreed, the test expects each newly resumed activity to become
        // MiCommplatform.foregroundActivity.
        MiCommplatform.getInstance().onUserAgreed(first);

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(second, MiCommplatform.foregroundActivity.get());
        // With no crash notice set, resuming an activity starts no intercept screen.
        assertNull(nextStartedOf(ForceInterceptActivity.class));

        // Setting the static field directly, with no notice from the server, is enough for the
        // next resumed activity to be intercepted.
        MiCommplatform.crashNotice = new SdkInitResult.CrashNotice(1, "down");
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(third, MiCommplatform.foregroundActivity.get());
        assertTrue(nextStartedOf(ForceInterceptActivity.class) != null);
    }

    /** The next activity started of the class, passing over the others; null when none is. */
    private Intent nextStartedOf(Class<?> screen) {
        // getNextStartedActivity removes each intent it returns, so intents skipped here are gone
        // for later calls.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    /** What the SDK's statistics were given. */
    static String tracked() {
        StringBuilder events = new StringBuilder();
        // Each statistics event is expected as a log line under the DataCollectFactory tag;
        // joining the lines lets the tests search them with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataCollectFactory")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }
}
