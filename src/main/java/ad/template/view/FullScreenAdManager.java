/*
 * Loads, caches, shows and disposes of full-screen interstitial ads from the Xiaomi mediation SDK
 * on behalf of AdEvent objects. loadAd builds an MMAdConfig sized by the splash orientation and,
 * on success, stores the loaded ad in adCache under the event id. showAd looks that ad up,
 * attaches a listener that forwards shown, clicked, closed and render-failure callbacks to the
 * event, and posts the show call to the main handler. A successful loadAd for an id is needed
 * before showAd for that id can display anything; closing, render failure and destroyAd remove the
 * entry and destroy the ad.
 */
package ad.template.view;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.ad.view.AdScreen;
import app.ad.view.AdEvent;
import ad.core.ads.view.AdRecordStore;
import app.config.loader.SplashConfig;
import adbridge.core.HostState;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.MainHandler;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class FullScreenAdManager {

    /**
     * Set to false when showAd attaches its listener and to true once onAdShown fires, so
     * onAdClosed calls markClosed only for an ad that was actually shown; one flag is shared by
     * every event this manager handles.
     */
    public boolean reloadAfterClose;
    /**
     * Keyed by AdEvent id; filled only by a successful load and emptied per id by close, render
     * failure or destroyAd.
     */
    public SparseArray<MMFullScreenInterstitialAd> adCache = new SparseArray<>();

    /**
     * Returns the value it stores, so the assignment can also be used as an expression.
     */
    public static boolean setReloadAfterClose(FullScreenAdManager manager, boolean reloadAfterClose) {
        manager.reloadAfterClose = reloadAfterClose;
        return reloadAfterClose;
    }

    public static boolean isReloadAfterClose(FullScreenAdManager manager) {
        return manager.reloadAfterClose;
    }

    public static SparseArray getAdCache(FullScreenAdManager manager) {
        return manager.adCache;
    }

    /**
     * Takes the entry out of the cache before destroying it; any exception, including one from an
     * id with no cached ad, is caught and ignored.
     */
    public void destroyAd(AdEvent adEvent) {
        try {
            int id = adEvent.getId();
            MMFullScreenInterstitialAd ad = adCache.get(id);
            adCache.remove(id);
            ad.onDestroy();
        } catch (Exception ignored) {
        }
    }

    public void showAd(AdEvent adEvent, AdScreen adContext) {
        String logText;
        logText = StringDecryptor.decrypt(new byte[]{}, 109) + adEvent.getId();
        Logger2.log(StringDecryptor.decrypt(new byte[]{}, 63), logText);
        MMFullScreenInterstitialAd fullScreenInterstitialAd = adCache.get(adEvent.getId());
        // Checked first, so a missing activity is reported as a failure even when an ad is cached
        // for the id.
        if (adContext.getActivity() == null) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 15));
            adEvent.reportFailure(StringDecryptor.decrypt(new byte[]{}, 175), StringDecryptor.decrypt(new byte[]{}, 241), "", "");
            return;
        }
        if (fullScreenInterstitialAd != null && adContext.getActivity() != null) {
            // Cleared before showing so that a close arriving without a preceding onAdShown does
            // not report markClosed.
            reloadAfterClose = false;
            fullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 161));
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                    String logText = StringDecoder.decode(new byte[]{}, 143) + errorCode + StringDecryptor.decrypt(new byte[]{}, 61) + errorMessage;
                    Logger2.log(StringDecoder.decode(new byte[]{}, 121), logText);
                    adEvent.reportFailure(StringDecoder.decode(new byte[]{}, 176), "", errorCode + "", errorMessage);
                    FullScreenAdManager.getAdCache(FullScreenAdManager.this).remove(adEvent.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 109), StringDecryptor.decrypt(new byte[]{}, 139));
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    String logText = StringDecryptor.decrypt(new byte[]{}, 77) + adEvent.getId();
                    Logger2.log(StringDecryptor.decrypt(new byte[]{}, 100), logText);
                    // Marks the ad as displayed so the later close callback reports markClosed.
                    FullScreenAdManager.setReloadAfterClose(FullScreenAdManager.this, true);
                    adEvent.markShown();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecryptor.decrypt(new byte[]{}, 131), StringDecryptor.decrypt(new byte[]{}, 197));
                    if (FullScreenAdManager.isReloadAfterClose(FullScreenAdManager.this)) {
                        adEvent.markClosed();
                    }
                    // The event is released on every close, whether or not it was shown; the cache
                    // entry is then dropped and the ad destroyed.
                    adEvent.release();
                    FullScreenAdManager.getAdCache(FullScreenAdManager.this).remove(adEvent.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger2.log(StringDecryptor.decrypt(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 227));
                    adEvent.markClicked();
                }
            });
            // The show call runs 500 ms later on the main handler, and the activity is read from
            // adContext at that moment rather than at the earlier check.
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fullScreenInterstitialAd.showAd(adContext.getActivity());
                }
            }, 500L);
        } else {
            // Reached when no ad is cached for this id, for example before a load has succeeded or
            // after the ad was closed.
            Logger2.log(StringDecryptor.decrypt(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 171));
            adEvent.reportFailure(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 189), "", "");
        }
    }

    /**
     * A null event is ignored; otherwise the event is released, any cached ad for its id is
     * destroyed, and the slot's record is removed from AdRecordStore.
     */
    public void releaseAd(AdEvent adEvent) {
        if (adEvent != null) {
            adEvent.release();
            MMFullScreenInterstitialAd fullScreenInterstitialAd = adCache.get(adEvent.getId());
            if (fullScreenInterstitialAd != null) {
                fullScreenInterstitialAd.onDestroy();
            }
            AdRecordStore.getInstance().removeRecord(adEvent.getSlotId());
        }
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isSupported(String... strings) {
        return true;
    }

    public void loadAd(AdEvent event) {
        String logText = StringDecoder.decode(new byte[]{}, 179) + event.getId();
        Logger2.log(StringDecoder.decode(new byte[]{}, 233), logText);
        // The host activity is used here rather than an AdScreen; without one the load is reported
        // as failed and no SDK object is created.
        final Activity activity = HostState.getManager().getActivity();
        if (activity == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 145), StringDecryptor.decrypt(new byte[]{}, 100));
            event.reportFailure(StringDecryptor.decrypt(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 248), "", "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // An orientation value of 0 selects the landscape layout
        boolean vertical = SplashConfig.getInstance().getOrientation() != 0;
        // For example, orientation 1 gives a vertical 1080 by 1920 image and view, while
        // orientation 0 gives a horizontal 1920 by 1080 layout.
        if (vertical) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        }
        // Created with the application context and the event's ad unit id; onCreate is called
        // before load.
        MMAdFullScreenInterstitial interstitial = new MMAdFullScreenInterstitial(HostState.getManager().getApplication(), event.getAdUnitId());
        interstitial.onCreate();
        interstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String logText = StringDecryptor.decrypt(new byte[]{}, 43) + event.getId();
                Logger2.log(StringDecryptor.decrypt(new byte[]{}, 11), logText);
                FullScreenAdManager.getAdCache(FullScreenAdManager.this).put(event.getId(), mmFullScreenInterstitialAd);
                event.markLoaded();
                event.finishLoad();
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                String logText = StringDecryptor.decrypt(new byte[]{}, 224) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 125) + mmAdError.toString() + StringDecoder.decode(new byte[]{}, 227) + mmAdError.errorMessage;
                Logger2.log(StringDecryptor.decrypt(new byte[]{}, 133), logText);
                event.reportLoadError(StringDecoder.decode(new byte[]{}, 252), "",
                        mmAdError.errorCode + "", StringDecoder.decode(new byte[]{}, 79)
                                + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 173) + mmAdError.errorMessage);
            }
        });
    }
}
