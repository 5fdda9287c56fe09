package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.app.ads.AdAdapter;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ad.template.view.PreloadManager;
import ad.template.view.SdkInitializer;
import adbridge.core.HostState;
import app.ad.view.AdController;
import app.ad.view.AdEvent;
import app.ad.view.AdViewManager;

@RunWith(RobolectricTestRunner.class)
public class AdApiTest {

    private static void idle() {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /**
     * The game's calls reach the provider and the SDK gate; PreloadManager's match of the ad type
     * against hidden strings ("" here) then sends the request to no loader.
     */
    @Test
    public void aRequestGoesThroughTheProviderToTheSdkGateAndStopsAtTheHiddenAdType() {
        Robolectric.buildActivity(MyMainActivity.class).setup();
        AdViewManager manager = AdViewManager.getManager();
        manager.loadAdProvider(AdAdapter.class.getName()); // the class the ad config names
        PreloadManager.instance = null;
        SdkInitializer.instance = null;

        AdApi.logPageView("=201&type=video&unitId=slot-v"); // load; the id's name is hidden, so ""
        idle();
        AdEvent event = manager.getAdInfo(201);
        assertEquals(AdEvent.STATE_LOADING, event.getState());
        assertTrue(PreloadManager.getInstance().entries.containsKey("201")); // waits for the SDK

        assertEquals(1, AdApi.registerAd("appId=app-1"));
        idle();
        assertTrue(SdkInitializer.getInstance().isReady());
        assertTrue(PreloadManager.getInstance().entries.isEmpty()); // replayed ...
        assertTrue(PreloadManager.getInstance().rewardVideoLoader.adMap.isEmpty()); // ... to no loader

        AdApi.checkAdAvailability("=201"); // show
        idle();
        AdApi.trackEvent("=201"); // close
        idle();
        assertEquals(0, AdApi.getAdStatus(201)); // no answer came back

        AdApi.loadAd("=201", true, 0); // the game marks it complete
        assertEquals(AdEvent.CLOSED, AdApi.getRewardCount(201));
        assertEquals(0, AdApi.registerAd("platform=x")); // a source without an app id
    }

    @Test
    public void theGameReadsAndSetsTheBannerState() {
        AdApi.flushPending();
        assertEquals(1, AdApi.getAdCount());
        AdApi.releaseAll();
        assertEquals(0, AdApi.getAdCount());
        AdApi.flushPending();
        assertEquals(1, AdApi.getAdCount());
        AdController.instance().hideAd("banner");
        assertEquals(0, AdApi.getAdCount());
        idle();
    }

    @Test
    public void deviceInfoWebPageAndForwardedResponses() {
        Application app = RuntimeEnvironment.getApplication();
        // width and height go under two hidden names, both "" here: the second stays
        HashMap<String, String> info = AdApi.collectDeviceInfo();
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().heightPixels), info.get(""));

        Activity game = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        AdApi.openPageActivity("http://127.0.0.1:8080/page");
        Intent page = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8080/page", page.getStringExtra(""));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        int events = HostState.getManager().getEventCount();
        AdApi.handleResponse(200, "{\"code\":0}");
        assertEquals(events + 1, HostState.getManager().getEventCount());
    }
}
