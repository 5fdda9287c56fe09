/*
 * Loads one feed ad per request through the MMAdFeed mediation SDK, copies its fields into an
 * AdData, and registers the SDK view at the position where that data is laid out. loadFeedAd
 * stores the AdData in holders under the event's position and attaches it to the event. A later
 * layout callback from that AdData calls registerAd through addAdView, guarded by lastIndex.
 * onEvent renders the data into a NativeAdBaseView kept in containers, while removeAd and
 * destroyAd drop per-position entries, the latter also destroying the SDK ad. All three maps use
 * the event position as their key.
 */
package ad.template.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.xxsj.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.video.AdData;
import app.ads.video.AdSlot;
import ads.nativead.overlay.NativeAdBaseView;
import app.ad.view.AdEvent;
import app.ad.view.AdScreen;
import app.ad.view.AdViewManager;
import app.asset.crypto.ScreenSize;
import app.asset.crypto.ScreenSizeLoader;
import com.xiaomi.onetrack.util.Logger2;
import app.util.ViewHelper;
import adbridge.core.HostState;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class AdController {

    /**
     * Keyed by ad position; within this class entries are only ever removed, in removeAd.
     */
    public SparseArray<Integer> positions = new SparseArray<>();
    /**
     * AdData of each loaded ad, keyed by the event's position; written when a load succeeds and
     * cleared by removeAd or destroyAd.
     */
    public SparseArray<AdData> holders = new SparseArray<>();
    /**
     * Rendered views per position, filled by onEvent only when rendering succeeds.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();

    /**
     * Position last registered with the SDK; starting at -2 means the first layout callback for
     * any non-negative position always registers.
     */
    public int lastIndex = -2;

    /**
     * Set by refreshCount to the smaller of the loaded width and height values.
     */
    public int maxAdCount;

    public void loadAd(final AdEvent event) {
        loadFeedAd(event);
    }

    /**
     * Requests a single feed ad for the event's slot; the result arrives asynchronously in the
     * listener, which either attaches AdData to the event or reports an error through it.
     */
    public void loadFeedAd(final AdEvent event) {
        final Activity activity = HostState.getManager().getActivity();
        // Without a current activity the SDK object cannot be built, so the failure is reported at
        // once and no request is made.
        if (activity == null) {
            Logger2.error(StringDecryptor.decrypt(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 164));
            event.reportLoadFailure(StringDecryptor.decrypt(new byte[]{}, 49), StringDecryptor.decrypt(new byte[]{}, 34), "", "");
            return;
        }
        MMAdFeed ad = new MMAdFeed(activity, event.getSlotId());
        final MMAdConfig config = new MMAdConfig();
        // Only one ad is requested; the listener reads just the first list entry.
        config.adCount = 1;
        config.setFeedActivity(activity);
        ad.load(config, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // Any response, even an empty list, ends the event's timeout before the list is
                // checked.
                event.cancelTimeout();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MMFeedAd mmFeedAd = list.get(0);
                    final AdData data = new AdData(HostState.getManager().getApplication(), event);
                    data.setAd(mmFeedAd);
                    // When the ad carries no logo the bundled drawable is used, so the data always
                    // gets a logo bitmap.
                    if (mmFeedAd.getAdLogo() != null) {
                        data.setLogo(mmFeedAd.getAdLogo());
                    } else {
                        Bitmap b = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap();
                        data.setLogo(b);
                    }
                    String cta = mmFeedAd.getCTAText();
                    Logger2.info(StringDecryptor.decrypt(new byte[]{}, 152), StringDecryptor.decrypt(new byte[]{}, 195) + cta + StringDecryptor.decrypt(new byte[]{}, 154) + mmFeedAd.getBrand());
                    data.setCta(mmFeedAd.getCTAText());
                    data.setTitle(mmFeedAd.getTitle());
                    data.setDesc(mmFeedAd.getDescription());
                    // An empty title falls back to the description, so the title is filled
                    // whenever a description exists.
                    if (TextUtils.isEmpty(data.getTitle())) {
                        data.setTitle(mmFeedAd.getDescription());
                    }
                    if (mmFeedAd.getIcon() != null) {
                        data.setIcon(mmFeedAd.getIcon().getUrl());
                    }
                    data.setTag(StringDecoder.decode(new byte[]{}, 228));
                    List<String> image = new ArrayList<>();
                    for (MMAdImage mmAdImage : mmFeedAd.getImageList()) {
                        image.add(mmAdImage.getUrl());
                    }
                    data.setImages(image);
                    // Closing the ad destroys the SDK object and drops its holder through
                    // destroyAd.
                    event.setOnClose(new AdEvent.OnCloseListener() {
                        @Override
                        public void onClose() {
                            destroyAd(event);
                        }
                    });

                    // Register the ad view only once per position
                    data.setLayoutListener(new AdData.AdLayoutListener() {
                        @Override
                        public void onLayout(AdSlot slot, List<View> clickViews, FrameLayout.LayoutParams params) {
                            // lastIndex is shared by both layout paths and remembers only the
                            // latest position: with layouts at positions 0, 0, 1, 0, registration
                            // runs for the first 0, is skipped for the second, runs for 1 and runs
                            // again for 0.
                            if (getLastIndex(AdController.this) != event.getPosition()) {
                                setLastIndex(AdController.this, event.getPosition());
                                addAdView(AdController.this, activity, event, data, (ViewGroup) slot.getView(), clickViews, params);
                            }
                        }
                    });

                    // Same guard as the listener above, for layouts that pass a container directly
                    // instead of a slot.
                    data.setLayoutCallback(new AdData.AdLayoutCallback() {
                        @Override
                        public void onLayout(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params) {
                            if (getLastIndex(AdController.this) != event.getPosition()) {
                                setLastIndex(AdController.this, event.getPosition());
                                addAdView(AdController.this, activity, event, data, container, clickViews, params);
                            }
                        }
                    });

                    // A video view is enough to keep the ad; without one it needs a cover, at
                    // least one image URL or body text, otherwise it is reported as a feed error
                    // and is neither stored nor attached.
                    View view = mmFeedAd.getVideoView(activity);
                    if (view != null) {
                        data.setVideoView(view);
                    } else if (data.getCover() == null && data.getImages().size() == 0 && TextUtils.isEmpty(data.getBody())) {
                        Logger2.info(StringDecoder.decode(new byte[]{}, 217), StringDecryptor.decrypt(new byte[]{}, 66));
                        event.reportFeedError(StringDecryptor.decrypt(new byte[]{}, 1), StringDecryptor.decrypt(new byte[]{}, 149), StringDecryptor.decrypt(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 141));
                        return;
                    }
                    // Stored by position so destroyAd, reached through the close listener, can
                    // find the SDK ad later.
                    holders.put(event.getPosition(), data);
                    event.attachData(data);
                } else {
                    // An empty list or a null first entry is reported as an error and no AdData is
                    // created.
                    Logger2.info(StringDecryptor.decrypt(new byte[]{}, 64), StringDecryptor.decrypt(new byte[]{}, 25));
                    event.reportError("", StringDecoder.decode(new byte[]{}, 71));
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                // The log message joins code, external code and text; the report passes the codes
                // and the text as separate fields.
                String msg = StringDecryptor.decrypt(new byte[]{}, 42) + error.errorCode + StringDecryptor.decrypt(new byte[]{}, 117) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 76) + error.errorMessage;
                Logger2.error(StringDecoder.decode(new byte[]{}, 198), msg);
                event.reportFeedError(StringDecryptor.decrypt(new byte[]{}, 196), "", error.errorCode + StringDecoder.decode(new byte[]{}, 229) + error.externalErrorCode, StringDecryptor.decrypt(new byte[]{}, 115) + error.errorMessage);
            }
        });
    }

    /**
     * Keeps the smaller of the loaded width and height as maxAdCount: width 5 and height 3 give 3,
     * width 2 and height 3 give 2. The arguments are ignored and the result is always true.
     */
    public boolean refreshCount(String... e) {
        ScreenSize adSettings = ScreenSizeLoader.load(HostState.getManager().getApplication());
        int cfgCount = adSettings.getWidth();
        int cfgTimeout = adSettings.getHeight();
        if (cfgCount > cfgTimeout) {
            cfgCount = cfgTimeout;
        }
        maxAdCount = cfgCount;
        if (maxAdCount > cfgTimeout) {
            cfgTimeout = cfgTimeout * 9 / 10;
        } else {
            cfgTimeout = maxAdCount * 9 / 10;
        }
        return true;
    }

    /**
     * Static forwarder used by the anonymous layout handlers to reach registerAd on the controller
     * they captured.
     */
    public static void addAdView(AdController ac, Activity activity, AdEvent event, AdData data, ViewGroup container, List clickViews, FrameLayout.LayoutParams params) {
        ac.registerAd(activity, event, data, container, clickViews, params);
    }

    /**
     * Hands the container to the SDK as both the ad root and its only creative view, along with
     * the caller's click views and layout params. SDK interaction events are mapped onto the
     * event, and video events onto the AdData listener.
     */
    public final void registerAd(final Activity activity, final AdEvent event, final AdData data, ViewGroup adView, List<View> clickViews, FrameLayout.LayoutParams params) {
        Logger2.error(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 0));
        final List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adView);
        ((MMFeedAd)data.getAd()).registerView(activity, adView, adView, creativeViews, clickViews, params, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                // Marks the event shown when the SDK reports an impression.
                event.markShown();
                Logger2.info(StringDecryptor.decrypt(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 36));
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError error) {
                String msg = StringDecoder.decode(new byte[]{}, 10) + error.errorCode + StringDecoder.decode(new byte[]{}, 111) + error.externalErrorCode + StringDecryptor.decrypt(new byte[]{}, 12) + error.errorMessage;
                Logger2.info(StringDecoder.decode(new byte[]{}, 84), msg);
                // A render error is reported as a load failure, and the placement is also reported
                // to AdViewManager.
                event.reportLoadFailure(StringDecoder.decode(new byte[]{}, 31), "", String.valueOf(error.errorCode), StringDecryptor.decrypt(new byte[]{}, 251) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 244) + error.errorMessage);
                AdViewManager.getManager().reportEvent(event.getPlacementId());
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                event.markClicked();
                Logger2.info(StringDecoder.decode(new byte[]{}, 140), StringDecryptor.decrypt(new byte[]{}, 25));
            }
        }, new MMFeedAd.FeedAdVideoListener() {
            @Override
            public void onVideoStart() {
                // Video callbacks are forwarded only if a listener is set on the AdData; otherwise
                // they are dropped.
                if (data.getListener() != null) {
                    data.getListener().onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoPause() {
                if (data.getListener() != null) {
                    data.getListener().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoResume() {
                if (data.getListener() != null) {
                    data.getListener().onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoCompleted() {
                if (data.getListener() != null) {
                    data.getListener().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoError(MMAdError error) {
                if (data.getListener() != null) {
                    // The SDK error code passes through unchanged; only the message gets a prefix.
                    data.getListener().onError(error.errorCode, StringDecryptor.decrypt(new byte[]{}, 148) + error.errorMessage);
                }
            }

            @Override
            public void onVideoLoaded(int duration) {
                if (data.getListener() != null) {
                    data.getListener().onVideoLoad();
                }
            }

            // Progress updates are not forwarded.
            @Override
            public void onProgressUpdate(long current, long duration) {

            }
        });
    }

    /**
     * Returns the stored index so the call can be used inside an expression.
     */
    public static int setLastIndex(AdController ac, int index) {
        ac.lastIndex = index;
        return index;
    }

    public static SparseArray getHolders(AdController ac) {
        return ac.holders;
    }

    public static int getLastIndex(AdController ac) {
        return ac.lastIndex;
    }

    /**
     * Nothing is shown when the event has no AdData, no view is created, or render() returns
     * false; in those cases containers is left unchanged.
     */
    public void onEvent(AdEvent event, AdScreen listener) {

        // show: the loaded ad's data goes to the renderer that its ad key picks, kept as the position's container
        AdData data = event.getAdData();
        NativeAdBaseView view = data == null ? null : NativeAdBaseView.create(listener.getActivity(), data);
        if (view != null && view.render()) {
            containers.put(event.getPosition(), view);
            listener.showView(view, event.getContainerName());
        }
    }

    /**
     * Clears the position's entries, but removes the container from the map only when it still has
     * a parent, so a detached container stays in containers. The SDK ad is not destroyed here, so
     * call destroyAd first if it must be released. Any exception is caught and ignored.
     */
    public void removeAd(AdEvent event) {
        try {
            int adPos = event.getPosition();
            positions.remove(adPos);
            holders.remove(adPos);
            FrameLayout adContainer = containers.get(adPos);
            if (adContainer != null && adContainer.getParent() != null) {
                ViewHelper.removeView(adContainer);
                containers.remove(adPos);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null event or a position without a holder does nothing, and the holder is removed after
     * destroy, so a second call for the same position destroys nothing more.
     */
    public void destroyAd(AdEvent event) {
        Logger2.info(StringDecryptor.decrypt(new byte[]{}, 7), StringDecryptor.decrypt(new byte[]{}, 83));
        if (event != null) {
            AdData data = holders.get(event.getPosition());
            if (data != null) {
                MMFeedAd ad = (MMFeedAd) data.getAd();
                if (ad != null) {
                    ad.destroy();
                }
                holders.remove(event.getPosition());
            }
        }
    }

    /**
     * Same as destroyAd.
     */
    public void releaseAd(final AdEvent event) {
        destroyAd(event);
    }

    /**
     * getAction must not return null, since equals is called on it; any of four action values
     * starts a new feed ad load for the event.
     */
    public void handleAction(final AdEvent event) {
        String action = event.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 170))
                || action.equals(StringDecoder.decode(new byte[]{}, 166))
                || action.equals(StringDecoder.decode(new byte[]{}, 150))
                || action.equals(StringDecryptor.decrypt(new byte[]{}, 12))) {
            loadFeedAd(event);
        }
    }

}
