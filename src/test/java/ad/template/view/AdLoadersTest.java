/*
 * Robolectric tests that drive PreloadManager's loaders directly against a live activity, one ad
 * type per test. Each test parses a query string into an AdEvent, registers it by id in
 * AdViewManager's map, calls a loader, and idles the main looper so posted work runs. It then
 * checks the request's status flags and state, and whether views tagged "ad" and "close" are in
 * the activity's window. The status is a bit set: callbacks add flags, and the assertions compare
 * the whole OR of the expected ones. setUp rebuilds the PreloadManager singleton so loaders
 * swapped in one test do not reach another.
 */
package ad.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.AdApi;
import com.xiaomi.ad.mediation.StandIn;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adbridge.core.HostState;
import app.ad.view.AdScreen;
import app.ad.view.AdEvent;
import app.ad.view.AdViewManager;
import app.ads.video.AdData;
import app.ads.video.AdSlot;

/**
 * Each loader, as PreloadManager holds it, from a game request to a shown stand-in ad and back through
 * its callbacks to the status the game reads. (PreloadManager's own dispatch stops at the hidden ad
 * types, see AdApiTest, so the loaders are called as it would call them.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    private Activity game;
    private PreloadManager loaders;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views added through
        // addContentView become part of a live window.
        game = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // Clearing the static instance makes getInstance build new loaders; without it the splash
        // and feed loaders replaced in the queued-request test would persist into later tests.
        PreloadManager.instance = null;
        loaders = PreloadManager.getInstance();
    }

    /** The game's request, kept by id as AdViewManager.loadAd keeps it. */
    private AdEvent request(String query) {
        AdEvent event = new AdEvent();
        event.parse(query);
        // Registering by parsed id is what lets lookups by id, such as AdApi.getAdStatus(101),
        // find this same event.
        AdViewManager.getManager().adInfoMap.put(event.getId(), event);
        return event;
    }

    /** A show target that puts the ad over the game. */
    private AdScreen screen() {
        return new AdScreen() {
            @Override
            public Activity getActivity() {
                return game;
            }

            @Override
            public void showView(View view, String containerName) {
                // -1 is MATCH_PARENT for both sides, so the ad covers the whole content area and
                // its tagged views can be clicked.
                game.addContentView(view, new FrameLayout.LayoutParams(-1, -1));
            }
        };
    }

    private View find(String tag) {
        // Searches from the decor view, so anything added through addContentView is found; it
        // returns null once the view has been removed, which the dismissal checks rely on.
        return game.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static void idle(long ms) {
        // Runs main-looper tasks due within ms of simulated time; idle(0) runs only what is
        // already due, such as callbacks a load has posted.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void aWatchedRewardVideoRewardsTheGame() {
        // The value of the first pair becomes the event's id, 101, which getAdStatus reads below.
        AdEvent event = request("=101&type=video&unitId=slot-v");
        loaders.rewardVideoLoader.loadAd(event);
        idle(0);
        assertEquals(AdEvent.LOADED, AdApi.getAdStatus(101));

        loaders.rewardVideoLoader.showAd(event, screen());
        find("ad").performClick();
        // Advancing by StandIn.VIDEO_MS lets the video reach its end, which is what adds REWARDED;
        // the skipped case below closes before that.
        idle(StandIn.VIDEO_MS);
        find("close").performClick();

        assertNull(find("ad"));
        // All five flags are present together: a close after the click and the reward keeps every
        // earlier flag.
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN | AdEvent.CLICKED | AdEvent.REWARDED | AdEvent.CLOSED,
                AdApi.getAdStatus(101));
    }

    @Test
    public void aSkippedVideoGivesNoRewardAndAnAdWithNoSlotDoesNotLoad() {
        AdEvent skipped = request("=102&type=video&unitId=slot-v");
        loaders.rewardVideoLoader.loadAd(skipped);
        idle(0);
        loaders.rewardVideoLoader.showAd(skipped, screen());
        // Closing without idling past the video length counts as a skip, so FAILED is added where
        // REWARDED would be.
        find("close").performClick();
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN | AdEvent.FAILED | AdEvent.CLOSED, skipped.getStatus());

        // No unitId: the load fails after idle(0) with FAILED alone and state STATE_INVALID, and
        // never reaches LOADED.
        AdEvent noSlot = request("=103&type=video");
        loaders.rewardVideoLoader.loadAd(noSlot);
        idle(0);
        assertEquals(AdEvent.FAILED, noSlot.getStatus());
        assertEquals(AdEvent.STATE_INVALID, noSlot.getState());
    }

    @Test
    public void aBannerShowsInItsContainerAndIsDismissed() {
        AdEvent event = request("=111&type=banner&unitId=slot-b");
        event.markShowing(); // as AdViewManager.showAd does before it hands the request on
        // scheduleLoad both loads and shows; after idle(0) the status is LOADED and SHOWN without
        // a separate show call.
        loaders.bannerLoader.scheduleLoad(event, screen());
        idle(0);
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN, event.getStatus());

        find("ad").performClick();
        // The click is recorded before the close; closing removes the banner view and adds CLOSED
        // alongside CLICKED.
        find("close").performClick();
        assertNull(find("ad"));
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN | AdEvent.CLICKED | AdEvent.CLOSED, event.getStatus());
    }

    @Test
    public void aBannerHiddenAndShownAgainStaysShown() {
        AdEvent event = request("=112&type=banner&unitId=slot-b");
        event.markShowing();
        loaders.bannerLoader.scheduleLoad(event, screen());
        idle(0);
        loaders.bannerLoader.registerHolder(event); // the game hides it, as PreloadManager.processEntry does
        assertNull(find("ad"));

        // The event is marked showing again before the second schedule, as for the first; the
        // banner then returns and the state is STATE_SHOWN.
        event.markShowing();
        loaders.bannerLoader.scheduleLoad(event, screen());
        idle(0);
        assertNotNull(find("ad"));
        assertEquals(AdEvent.STATE_SHOWN, event.getState());
    }

    @Test
    public void requestsMadeBeforeTheSdkStartsAreEachHandledWithTheirOwnKeyOnceItHas() {
        // With the initializer cleared, the three requests below are not handled at once; they
        // reach the overriding loaders only after idle(0).
        SdkInitializer.instance = null;
        List<String> handled = new ArrayList<>();
        // Both loaders are replaced by subclasses that only record which loader received which id,
        // in arrival order.
        loaders.splashLoader = new SplashAdLoader() {
            @Override
            public void attachAd(AdEvent adEvent) {
                handled.add("splash " + adEvent.getId());
            }
        };
        loaders.feedLoader = new AdController() {
            @Override
            public void handleAction(AdEvent event) {
                handled.add("feed " + event.getId());
            }
        };
        // The second argument picks the loader: "feed" sends this splash-type request to the feed
        // loader.
        loaders.requestLoad(request("=161&appId=app-1&type=splash"), "feed");
        loaders.requestLoad(request("=162&appId=app-1&type=splash"), ""); // the splash key is hidden: ""
        loaders.submitEntry("163", "app-1", "slot-s", ""); // its names are hidden too: no id
        idle(0);
        // Each request is handled once, in submission order; the submitted entry reaches the
        // splash loader with id -1.
        assertEquals(Arrays.asList("feed 161", "splash 162", "splash -1"), handled);
        SdkInitializer.instance = null;
    }

    @Test
    public void aSplashWithNoActivityToShowInReportsTheSlotItWasAskedFor() {
        HostState.getManager().init(game.getApplication()); // no activity in front
        // Earlier log entries are cleared so only what loadSplash logs can match.
        ShadowLog.clear();
        new SplashAdLoader().loadSplash("slot-9", null);
        // The fallback is logged as ERROR_FALLBACK followed by the slot it was asked for, here
        // "slot-9".
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(AdEvent.EventType.ERROR_FALLBACK + " slot-9")));
    }

    @Test
    public void adDataMadeWithoutARequestClears() {
        // BaseAdData is built directly, with no request behind it.
        app.ads.video.BaseAdData data = new app.ads.video.BaseAdData();
        data.images.add("image");
        data.clear();
        // After clear, getImages returns null rather than an empty list.
        assertNull(data.getImages());
    }

    @Test
    public void aNativeAdGivesItsDataToARendererAndCountsItsShowAndClicks() {
        AdEvent event = request("=121&type=msg&unitId=slot-f");
        // After idle the event carries AdData with title "Ad" and label "Open".
        loaders.feedLoader.loadFeedAd(event);
        idle(0);
        AdData data = event.getAdData();
        assertEquals("Ad", data.getTitle());
        assertEquals("Open", data.getLabel());
        assertNotNull(data.getLogo()); // the app's ad logo, as the network gives none
        assertEquals(AdEvent.LOADED, event.getStatus());

        // a renderer lays the ad out in its frame and hands the frame back
        FrameLayout frame = new FrameLayout(game);
        frame.addView(data.getView());
        game.addContentView(frame, new FrameLayout.LayoutParams(-1, -2));
        // applyLayout takes the frame as the clickable view; after idle the show is counted, and
        // the click on the frame adds CLICKED.
        data.applyLayout(frame, Collections.singletonList(frame), new FrameLayout.LayoutParams(-1, -2));
        idle(0);
        frame.performClick();
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN | AdEvent.CLICKED, event.getStatus());
    }

    @Test
    public void aTemplateAdRendersInItsContainerAndGoesWhenDismissed() {
        AdEvent event = request("=131&type=yuans&unitId=slot-t");
        loaders.templateLoader.loadAd(event);
        idle(0);
        AdData data = event.getAdData();
        ViewGroup container = (ViewGroup) data.getView();
        // The template's view already sits in a parent, so that parent is what goes into the
        // activity.
        game.addContentView((View) container.getParent(), new FrameLayout.LayoutParams(-1, -2));

        // With an empty click-view list, the template renders its own "ad" and "close" views
        // inside the binder's container.
        data.applyLayout(new AdSlot.AdViewBinder(container).build(), Collections.emptyList(), new FrameLayout.LayoutParams(-1, -2));
        assertNotNull(container.findViewWithTag("ad"));
        container.findViewWithTag("ad").performClick();
        container.findViewWithTag("close").performClick();
        idle(0);

        assertNull(container.findViewWithTag("ad"));
        // The dismissed template reports only LOADED and CLICKED, with no SHOWN or CLOSED flag;
        // its end shows in the state instead.
        assertEquals(AdEvent.LOADED | AdEvent.CLICKED, event.getStatus());
        assertEquals(AdEvent.STATE_INVALID, event.getState());
    }

    @Test
    public void anInterstitialShowsHalfASecondAfterTheRequestAndCloses() {
        AdEvent event = request("=141&type=plaque&unitId=slot-i");
        loaders.interstitialLoader.loadAd(event);
        idle(0);
        loaders.interstitialLoader.showAd(event, screen());
        // showAd does not show at once; the ad appears only after 500 ms of looper time.
        assertNull(find("ad"));
        idle(500);
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN, event.getStatus());

        find("close").performClick();
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN | AdEvent.CLOSED, event.getStatus());
        // A closed interstitial ends in STATE_CLOSED, unlike the template above, which ends in
        // STATE_INVALID.
        assertEquals(AdEvent.STATE_CLOSED, event.getState());
    }

    @Test
    public void aSplashShowsOverTheGameAndLeavesWithItsContainer() {
        AdEvent event = request("=151&type=splash&unitId=slot-s");
        loaders.splashLoader.loadAd(event, screen());
        idle(0);
        assertNotNull(find("ad"));
        // The splash shows as part of its load, so its status is SHOWN with no LOADED flag.
        assertEquals(AdEvent.SHOWN, event.getStatus());

        // After SPLASH_MS the splash removes itself, and the loader's container is detached from
        // its parent as well.
        idle(StandIn.SPLASH_MS);
        assertNull(find("ad"));
        assertNull(loaders.splashLoader.container.getParent());
        assertEquals(AdEvent.SHOWN | AdEvent.CLOSED, event.getStatus());
    }
}
