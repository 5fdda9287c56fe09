/*
 * Drives the static ad coordinator Placeholder through scheduled loads, banner show and hide,
 * placement shows, messages sent by code, the reward flow, the purchase dialog and the music icon.
 * The Delegate records every call and answers canShow from a flag, and AdManager's list records
 * each show. Placeholder's state is static, so setUp resets it and the show list before each test,
 * then creates MyMainActivity, which binds Placeholder.activity. Time moves only when a test idles
 * the paused main looper, so delays are checked to the millisecond.
 */
package game.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.jh.xxsj.mi.R;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.view.AdViewManager;
import celb.work.ADType;
import celb.work.AdManager;
import game.ads.util.ActivityTracker;
import game.ads.util.AdType;

/** The game's ad coordinator, bound by the game's main activity as it starts; the tests play the game's other calls. */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderTest {

    /** The game's ad delegate: records what it is asked. */
    private static class Delegate implements game.ads.util.StringDecoder {
        /**
         * Every call except canShow is logged in order, so tests can compare exact sequences.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * When false, Placeholder loads instead of showing, which the reward and native-ad checks
         * rely on.
         */
        boolean canShow;

        public void init(Application app) { calls.add("init"); }

        public void load(AdType type) { calls.add("load " + type); }

        public void show(AdType type) { calls.add("show " + type); }

        public boolean canShow(AdType type) { return canShow; }

        public void refresh() { calls.add("refresh"); }

        public void showAt(Activity activity, int place, boolean immediate) { calls.add("showAt " + place); }
    }

    private Activity game;
    private Delegate delegate;
    private final List<String> rewards = new ArrayList<>();
    /**
     * Records each reward outcome as the granted flag and the text, for example "true 60".
     */
    private final ActivityTracker tracker = (rewarded, text) -> rewards.add(rewarded + " " + text);

    @Before
    public void setUp() {
        delegate = new Delegate();
        // The static fields outlive a test, so they are reset before the activity binds again.
        Placeholder.adDelegate = delegate;
        Placeholder.activityTracker = null;
        Placeholder.pendingCallback = null;
        Placeholder.currentPos = "";
        // AdManager is a process-wide singleton; clearing its list leaves each test only its own
        // shows.
        AdManager.instance().shows.clear();
        game = Robolectric.buildActivity(MyMainActivity.class).create().get(); // the game binds its coordinator
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs whatever falls due. With 0 it
        // runs only what is already due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static List<String> shows() {
        return AdManager.instance().shows;
    }

    @Test
    public void theGamesActivityBindsTheCoordinatorWhichLoadsEveryTypeHalfASecondLater() {
        assertSame(game, Placeholder.activity);
        // Trace: at 499 ms nothing has loaded. At 500 ms the four types load in the order Banner,
        // Inter, Video, Native.
        idle(499);
        assertTrue(delegate.calls.isEmpty());
        idle(1);
        assertEquals(Arrays.asList("load Banner", "load Inter", "load Video", "load Native"), delegate.calls);
    }

    @Test
    public void theBannerShowsOnScheduleAndHides() {
        Placeholder.scheduleBannerShow();
        idle(100);
        assertEquals(Arrays.asList("banner gameapi-"), shows());
        assertTrue(AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner).visible);

        // loadState 1 marks a shell banner as up; the hide is expected to reset it to 0.
        AdViewManager.getManager().loadState = 1; // a banner of the shell is up
        Placeholder.scheduleBannerHide();
        idle(400);
        // Trace: the first hide was due 500 ms after its call. This second call, 400 ms later,
        // replaces it, so the banner is still visible 499 ms after this call and hidden at 500.
        Placeholder.scheduleBannerHide(); // again within half a second: one hide, half a second after this call
        idle(499);
        assertTrue(AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner).visible);
        idle(1);
        assertFalse(AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner).visible);
        assertEquals(0, AdViewManager.getManager().loadState);
    }

    @Test
    public void theIntervalInterstitialAndTheHomeVideoShowTheirPlacements() {
        Placeholder.onIntervalTick("tick");
        idle(500);
        Placeholder.schedulePosInter("inter_shop", "shop");
        idle(500);
        // The disk-cache key is still absent before the home video runs.
        assertTrue(Placeholder.isKeyMissing());
        // In the expected list, message 116 produces the home_mfzs show with shop, the source of
        // the previous placement.
        Placeholder.messageHandler.sendEmptyMessage(116);
        idle(0);
        assertEquals(Arrays.asList("intervalmainmenu gameapi-intervalmainmenu", "inter_shop gameapi-shop",
                "home_mfzs gameapi-shop"), shows());
        assertFalse(Placeholder.isKeyMissing()); // marked for a few seconds after the home video
    }

    @Test
    public void loadsByTypeAndAWeeklyRefreshAfterAShowAtAPlace() {
        idle(500);
        delegate.calls.clear();
        Placeholder.sendAdMessage(AdType.Video, 0);
        // Because canShow is false, message 1161 loads the native ad instead of showing it.
        Placeholder.messageHandler.sendEmptyMessage(1161); // the native ad: it cannot show yet, so it loads
        idle(0);
        assertEquals(Arrays.asList("load Video", "load Native"), delegate.calls);

        delegate.calls.clear();
        Placeholder.showAdAt(game, 3, true);
        // showAdAt records the place in adCtr at once, before any looper time passes.
        assertEquals(3, Placeholder.adCtr);
        // After 30 s, a banner show with an empty source is also expected.
        idle(30000);
        assertEquals(Arrays.asList("banner gameapi-"), shows());
        idle(TimeUnit.DAYS.toMillis(7));
        idle(TimeUnit.DAYS.toMillis(7));
        // Each seven-day step fires one refresh, so two weeks give two refreshes after the showAt.
        assertEquals(Arrays.asList("showAt 3", "refresh", "refresh"), delegate.calls);
    }

    @Test
    public void theBuyGemsDialogAsksAndCancels() {
        // Message 110 carries the product id as its obj. The dialog appears only once the looper
        // runs.
        Placeholder.messageHandler.obtainMessage(110, "gems_60").sendToTarget();
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("购买宝石", shadowOf(dialog).getTitle().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button dismisses the dialog without a purchase.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRewardIsGrantedOnceAndANoShowDeniesTheNextWithAToast() {
        Placeholder.showRewardAd(tracker, "shop_gems");
        // A reward show goes through AdManager's home_mfzs placement with the caller's source.
        assertEquals(Arrays.asList("home_mfzs shop_gems"), shows());
        Placeholder.grantReward("60");
        // The tracker is cleared after the first grant, so the repeat reaches no one.
        Placeholder.grantReward("60"); // the tracker is told once
        assertEquals(Arrays.asList("true 60"), rewards);

        Placeholder.showRewardAd(tracker, "shop_gems");
        // Because canShow is false, showAd loads the video and denies the pending reward. The
        // tracker gets false with the same text that the toast shows.
        Placeholder.showAd(AdType.Video); // the delegate cannot show: it loads, and the reward is denied
        idle(0);
        assertTrue(delegate.calls.contains("load Video"));
        assertEquals(Arrays.asList("true 60", "false 暂无广告，请稍候再试！"), rewards);
        assertEquals("暂无广告，请稍候再试！", ShadowToast.getTextOfLatestToast());

        delegate.canShow = true;
        Placeholder.showAd(AdType.Video);
        assertTrue(delegate.calls.contains("show Video"));
    }

    @Test
    public void aPendingRewardCallbackIsToldAndTheTrackerCleared() {
        List<Integer> results = new ArrayList<>();
        // pendingCallback receives an Integer; 0 is what this grant passes to it.
        Placeholder.pendingCallback = results::add;
        Placeholder.showRewardAd(tracker, "shop_gems");
        Placeholder.grantReward("60");
        assertEquals(Arrays.asList(0), results);
        assertNull(Placeholder.activityTracker);
    }

    @Test
    public void theMusicIconShowsTheStoredSwitch() {
        // The icon sits in the MusicSwIcon view that MyMainActivity set up in setUp.
        ImageView icon = MyMainActivity.MusicSwIcon.getView().findViewById(R.id.music_icon);
        Placeholder.updateMusicIcon();
        // Before this test stores a switch, musicon is expected.
        assertEquals(R.drawable.musicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Stores "0" under MUSIC_SW for 60 seconds; the next updateMusicIcon reads it back and
        // picks musicoff.
        CacheDiskUtils.getInstance().put("MUSIC_SW", "0", 60); // the game's switch, turned off
        Placeholder.updateMusicIcon();
        assertEquals(R.drawable.musicoff, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
