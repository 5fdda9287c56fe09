/*
 * Tests that feed ads are rendered and dismissed. Each request is parsed, registered by id, loaded
 * by a fresh PreloadManager's feed loader, and then shown through onEvent, which picks a renderer
 * view from the request and passes it to the screen's showView. The screen records that view in
 * shown and adds it to the activity with its own layout params. Tests then inspect its child views
 * by resource id, its geometry, and the event's status flags after clicks and closes. When
 * rendering fails or there is no ad data, showView is never called and shown stays null.
 */
package ads.nativead.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jh.xxsj.mi.R;
import com.quavotor.RatioFrameLayout;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.template.view.AdController;
import ad.template.view.PreloadManager;
import ads.nativead.core.view.ui.BorderedNativeAdView;
import ads.nativead.ui.NativeAdLayout;
import app.ad.view.AdScreen;
import app.ad.view.AdEvent;
import app.ad.view.AdViewManager;
import pl.droidsonroids.gif.GifImageView;
import sdk.core.ad.nativead.ui.NativeAdCardView;

/**
 * A feed ad from the feed loader, shown by the loader's show (as PreloadManager.applyEntry calls it for the
 * feed types; its own type match stops at hidden strings, see AdApiTest) through the renderer its ad key picks.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdRenderersTest {

    private Activity game;
    private AdController feed;
    /**
     * Last view passed to showView; it stays null when nothing is shown, which two tests assert.
     */
    private View shown;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // Resetting the singleton gives each test its own feed loader.
        PreloadManager.instance = null;
        feed = PreloadManager.getInstance().feedLoader;
    }

    /** The game's request, kept by id as AdViewManager.loadAd keeps it, loaded by the feed loader. */
    private AdEvent loaded(String query) {
        AdEvent event = new AdEvent();
        event.parse(query);
        AdViewManager.getManager().adInfoMap.put(event.getId(), event);
        feed.loadFeedAd(event);
        // Runs the load's posted callbacks, so the event's AdData is set before the event is
        // returned.
        ShadowLooper.idleMainLooper();
        return event;
    }

    private final AdScreen screen = new AdScreen() {
        @Override
        public Activity getActivity() {
            return game;
        }

        @Override
        public void showView(View view, String containerName) {
            shown = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Keeps the renderer's own layout params so width and margins can be checked; without
            // any it falls back to WRAP_CONTENT both ways.
            game.addContentView(view, params != null ? params : new FrameLayout.LayoutParams(-2, -2));
        }
    };

    @Test
    public void aFeedAdOfItsOwnTypeShowsInTheCardOfLayoutJj3AndClosesByItsCorner() {
        AdEvent event = loaded("=201&type=msg&unitId=slot-f");
        // The "msg" type makes onEvent pick NativeAdCardView.
        feed.onEvent(event, screen);
        ShadowLooper.idleMainLooper();

        assertTrue(shown instanceof NativeAdCardView);
        RelativeLayout frame = shown.findViewById(R.id.native_ad_frame);
        RatioFrameLayout media = shown.findViewById(R.id.native_ad_media);
        // The media box sits inside the clickable frame, so a click on the frame counts as an ad
        // click.
        assertSame(frame, media.getParent());
        assertSame(event.getAdData().getView(), media.getChildAt(0)); // the network's media view
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN, event.getStatus());
        frame.performClick();
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN | AdEvent.CLICKED, event.getStatus());

        // the request's hidden geometry names all read its id (201); the card is at least 240 px wide
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shown.getLayoutParams();
        assertEquals(240, params.width);
        assertEquals(201, params.topMargin);

        View corner = shown.findViewById(R.id.native_ad_corner_close);
        assertEquals(View.VISIBLE, corner.getVisibility());
        // The corner close detaches the card, empties the media box, and adds CLOSED to the
        // earlier flags.
        corner.performClick();
        assertNull(shown.getParent());
        assertNull(media.getChildAt(0)); // the network's ad is destroyed
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN | AdEvent.CLICKED | AdEvent.CLOSED, event.getStatus());
    }

    @Test
    public void anAdWhoseKeyIsTheHiddenKeyShowsInTheLabelledLayoutAndGoesWithTheLoadersContainer() {
        AdEvent event = loaded("=202&unitId=slot-f"); // no type: the ad key is "", as NativeAdLayout's
        feed.onEvent(event, screen);
        ShadowLooper.idleMainLooper();

        // With no type the renderer is NativeAdLayout rather than the card.
        assertTrue(shown instanceof NativeAdLayout);
        ViewGroup media = shown.findViewById(R.id.native_ad_media);
        assertSame(event.getAdData().getView(), media.getChildAt(0));
        // The logo container's first child is an ImageView whose bitmap is the very one the ad
        // data holds.
        LinearLayout logo = shown.findViewById(R.id.native_ad_logo);
        assertSame(event.getAdData().getLogo(), ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) logo.getChildAt(0)).getDrawable()).getBitmap()); // the ad's logo in its corner
        assertNotNull(shown.findViewById(R.id.native_ad_title));
        media.performClick();
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN | AdEvent.CLICKED, event.getStatus());

        feed.removeAd(event); // as PreloadManager.prepareEntry clears the request
        // removeAd alone detaches the shown layout; no close click is needed.
        assertNull(shown.getParent());
    }

    @Test
    public void theBorderedCardShowsWithAGifBorderAndItsCloseButtonCloses() {
        // its key is hidden too (""), after NativeAdLayout's: made as the factory makes it
        AdEvent event = loaded("=203&unitId=slot-f");
        // The card is built directly, and render() must return true before it is passed to the
        // screen.
        BorderedNativeAdView card = new BorderedNativeAdView(game, event.getAdData());
        assertTrue(card.render());
        // Going through the same screen sets shown and adds the card to the activity, as in the
        // other tests.
        screen.showView(card, event.getContainerName());
        ShadowLooper.idleMainLooper();

        FrameLayout frame = card.findViewById(R.id.native_ad_frame);
        assertSame(event.getAdData().getView(), ((ViewGroup) card.findViewById(R.id.native_ad_media)).getChildAt(0));
        assertEquals(Color.WHITE, ((ColorDrawable) card.getBackground()).getColor());
        // In integer arithmetic 203 * 6 / 5 is 1218 / 5, which truncates to 243.
        assertEquals(203 * 6 / 5, card.ratioLayout.getLayoutParams().height); // the media's box: width 203 (the id)
        GifImageView border = null;
        ImageView close = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            // GifImageView extends ImageView, so it is tested first; any other ImageView in the
            // frame is taken as the close button.
            if (child instanceof GifImageView) {
                border = (GifImageView) child;
            } else if (child instanceof ImageView) {
                close = (ImageView) child;
            }
        }
        // The border's animation is set as the GifImageView's background.
        assertNotNull(border.getBackground());
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN, event.getStatus());

        close.performClick();
        assertNull(card.getParent());
        // Closing adds CLOSED to LOADED and SHOWN and detaches the card.
        assertEquals(AdEvent.LOADED | AdEvent.SHOWN | AdEvent.CLOSED, event.getStatus());
    }

    @Test
    public void aCardWhoseGeometryIsNoNumberFailsAndIsNotShown() {
        AdEvent event = loaded("=x&type=msg&unitId=slot-f"); // the hidden geometry names read "x"
        feed.onEvent(event, screen);
        // onEvent fails at once, without idling, and nothing reaches showView.
        assertNull(shown);
        // The mask checks only the FAILED bit, since LOADED or other flags may also be set.
        assertEquals(AdEvent.FAILED, event.getStatus() & AdEvent.FAILED);
    }

    @Test
    public void anAdWithNoDataIsNotShown() {
        AdEvent event = new AdEvent();
        // The empty unitId leaves the load without an ad, and this event is not put in the
        // manager's map.
        event.parse("=204&type=msg&unitId=");
        feed.loadFeedAd(event); // no slot: the network has no ad
        ShadowLooper.idleMainLooper();
        feed.onEvent(event, screen);
        // With no ad data onEvent shows nothing.
        assertNull(shown);
    }
}
