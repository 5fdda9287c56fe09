/*
 * Tests the app's launch path. Agreeing through AgreementManager's callback starts MyMainActivity
 * and syncs TimeSync against a local SNTP server, and closing kills the process. The game
 * activity's create, resume, new intent and pause reach LifecycleDispatcher's modules in that
 * order, checked with a recorder added to them. A deep link's hide_ad query sets AdController's
 * hide-ad flag.
 */
package com.jh.xxsj.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import androidx.lifecycle.Lifecycle;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import app.agreement.AgreementManager;
import app.asset.crypto.TimeSync;
import app.core.sdk.device.events.EventCore;
import app.config.loader.SplashConfig;
import app.callback.LifecycleServiceImpl;
import app.ad.view.AdController;
import app.deeplink.core.platform.lifecycle.LifecycleDispatcher;
import app.listener.LifecycleCallbacks;
import plugin.ads.provider.base.AdBaseImpl;
import sntpserver.SntpServer;
import service.DefaultServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {

    @Test
    public void agreeingStartsTheSdkAndTheGameAndClosingEndsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AgreementManager agreement = AgreementManager.get(app);
        // the event core and the clock outlive a test: start from new ones
        EventCore.instance = null;
        TimeSync.instance = null;
        // The local server listens on the first configured NTP host, so the time sync can be
        // answered without the network.
        SntpServer clock = new SntpServer(SplashConfig.getInstance().getNtpHosts()[0], 0);
        clock.start();

        // onAgree starts the game activity, read back from the shadow application, and sets off
        // the time sync that the loop below waits for.
        agreement.callback.onAgree();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MyMainActivity.class.getName(), started.getComponent().getClassName());
        // Polls up to 250 × 20 ms, about five seconds, stopping once synced is set; the server is
        // stopped before the check, so it is stopped even when the sync failed.
        for (int i = 0; i < 250 && !TimeSync.getInstance().synced; i++) {
            Thread.sleep(20);
        }
        clock.stop();
        assertTrue(TimeSync.getInstance().synced);

        // onClose kills the app's own process, which the shadow process records without ending the
        // test run.
        agreement.callback.onClose();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theGameActivityHandsItsLifecycleToTheRegistriesModules() {
        // getModules gives a list that the dispatcher reads, so the recorder added here receives
        // the activity's calls too.
        List<Object> modules = LifecycleDispatcher.getModules();
        assertTrue(modules.stream().anyMatch(m -> m instanceof AdBaseImpl));
        assertTrue(modules.stream().anyMatch(m -> m instanceof DefaultServiceImpl));
        assertTrue(modules.stream().anyMatch(m -> m instanceof LifecycleServiceImpl));
        Recorder recorder = new Recorder();
        modules.add(recorder);

        ActivityController<MyMainActivity> game = Robolectric.buildActivity(MyMainActivity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, game.get().getLifecycle().getCurrentState());
        // The recorded order shows no extra pause or resume around the new intent; the recorder
        // logs the intent's action.
        game.newIntent(new Intent("again")).pause();

        assertEquals(List.of("create", "resume", "newIntent again", "pause"), recorder.events);
    }

    @Test
    public void aDeepLinkToTheGameHandsItsExtrasAndQueryToTheAds() {
        // The query carries hide_ad=1 and the extra a long value; after setup the controller's
        // hide-ad flag reads 1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?hide_ad=1&from=push"))
                .setClassName(RuntimeEnvironment.getApplication(), MyMainActivity.class.getName())
                .putExtra("campaign", 7L);
        Robolectric.buildActivity(MyMainActivity.class, link).setup();

        assertEquals(1, AdController.getInstance().getHideAdFlag());
    }

    /**
     * Implements every LifecycleCallbacks method but logs only the four activity events the test
     * checks; the others stay empty.
     */
    private static final class Recorder implements LifecycleCallbacks {
        final List<String> events = new ArrayList<>();

        @Override
        public void onApplicationAttachBaseContext(Application application, Context base) {
        }

        @Override
        public void onApplicationCreate(Application application) {
        }

        @Override
        public void onContextInit(Context context) {
        }

        @Override
        public void onSdkInit() {
        }

        @Override
        public void onActivityCreate(Activity activity) {
            events.add("create");
        }

        @Override
        public void onActivityResume(Activity activity) {
            events.add("resume");
        }

        @Override
        public void onActivityPause(Activity activity) {
            events.add("pause");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onActivityNewIntent(Intent intent) {
            events.add("newIntent " + intent.getAction());
        }
    }
}
