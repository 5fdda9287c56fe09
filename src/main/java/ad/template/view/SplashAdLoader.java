/*
 * Loads and shows one splash ad through the Xiaomi mediation MMAdSplash API, then tears it down.
 * loadAd or attachAd store the AdEvent callback and call loadSplash. loadSplash resolves an
 * Activity, builds an MMAdConfig and a FrameLayout container, mounts the container, and starts
 * loading with a listener. The listener passes show, click, error, skip and dismiss to the
 * callback, or reports a static AdEvent event keyed by slotId when no callback is set. Error, skip
 * and dismiss end in finishLoad, and the shared singleton fields are overwritten by each new load.
 */
package ad.template.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.ad.view.AdScreen;
import app.ad.view.AdEvent;
import app.core.ad.view.AdTracker;
import app.ad.view.AdViewManager;
import app.config.loader.SplashConfig;
import adbridge.core.HostState;
import com.xiaomi.onetrack.util.Logger2;
import app.util.ViewHelper;

public class SplashAdLoader {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static SplashAdLoader instance;
    public String slotId;
    /**
     * Set by loadAd or attachAd; while null, every listener branch falls back to
     * AdEvent.reportEvent with slotId.
     */
    public AdEvent callback;
    /**
     * A new container is created on each loadSplash that finds an activity, and finishLoad removes
     * it from its parent.
     */
    public FrameLayout container;
    public String logTag = StringDecryptor.decrypt(new byte[]{}, 168);

    public static SplashAdLoader getInstance() {
        if (instance == null) {
            instance = new SplashAdLoader();
        }
        return instance;
    }

    public void loadAd(AdEvent adEvent, AdScreen adContext) {
        this.callback = adEvent;
        loadSplash(adEvent.getSlotId(), adContext);
    }

    /**
     * Passing a null AdScreen makes loadSplash take the host's activity and mount the container
     * into a container looked up by name instead of through an AdScreen.
     */
    public void attachAd(AdEvent adEvent) {
        this.callback = adEvent;
        loadSplash(adEvent.getSlotId(), null);
    }

    /**
     * Teardown does not happen here; it happens only in finishLoad.
     */
    public void detach(AdEvent adEvent) {
    }

    /**
     * The callback's track id is recorded before release, so the callback is still usable at that
     * point. Container removal runs whether or not a callback exists.
     */
    public final void finishLoad() {
        if (this.callback != null) {
            AdTracker.getTracker().track(this.callback.getTrackId());
            this.callback.release();
        } else {
            AdEvent.reportEvent(StringDecryptor.decrypt(new byte[]{}, 77), AdEvent.EventType.NO_CALLBACK, this.slotId);
        }
        ViewHelper.removeFromParent(this.container);
    }

    public final void loadSplash(String slotId, AdScreen adContext) {
        Activity activity;
        // An AdScreen's activity takes precedence over the host's current activity.
        if (adContext != null) {
            activity = adContext.getActivity();
        } else {
            activity = HostState.getManager().getActivity();
        }
        this.slotId = slotId;
        // With no activity no splash is created: the failure is reported and the load ends at
        // once.
        if (activity == null) {
            if (this.callback != null) {
                this.callback.report(StringDecoder.decrypt(new byte[]{}, 118), StringDecryptor.decrypt(new byte[]{}, 189), "", "");
            } else {
                AdEvent.reportEvent(StringDecryptor.decrypt(new byte[]{}, 117), AdEvent.EventType.ERROR_FALLBACK, this.slotId);
            }
            finishLoad();
            return;
        }
        Logger2.debug(StringDecoder.decrypt(new byte[]{}, 77), this.logTag + StringDecryptor.decrypt(new byte[]{}, 230) + this.slotId);
        MMAdSplash mMAdSplash = new MMAdSplash(activity, this.slotId);
        MMAdConfig mMAdConfig = new MMAdConfig();
        // Requests a 1080 by 1920 portrait image, allows deeplinks and sets the splash timeout to
        // 6000.
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.supportDeeplink = true;
        mMAdConfig.splashAdTimeOut = 6000;
        mMAdConfig.setSplashActivity(activity);
        this.container = new FrameLayout(activity);
        // A failure while mounting is only printed and loading still proceeds; if it happens
        // before setSplashContainer, the config never receives the container.
        try {
            if (adContext != null) {
                adContext.showView(this.container, StringDecoder.decrypt(new byte[]{}, 234));
            } else {
                SplashConfig config = SplashConfig.getConfig();
                // Without an AdScreen, a view from SplashConfig built on the last activity fills
                // the container behind the ad, but only when it is non-null.
                View createView = config.createView(HostState.getManager().getLastActivity(), false);
                if (createView != null) {
                    this.container.addView(createView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                AdViewManager.getManager().findContainerByName(StringDecryptor.decrypt(new byte[]{}, 132)).addView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mMAdConfig.setSplashContainer(this.container);
            // -1 as an ARGB color int is 0xFFFFFFFF, opaque white.
            mMAdConfig.sloganColor = -1;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        Logger2.info(StringDecryptor.decrypt(new byte[]{}, 157), this.logTag + StringDecoder.decrypt(new byte[]{}, 161));
        mMAdSplash.load(mMAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger2.info(StringDecoder.decrypt(new byte[]{}, 142), SplashAdLoader.this.logTag + StringDecoder.decrypt(new byte[]{}, 114));
                // With a callback, the show is marked and the countdown started; without one, both
                // a SHOW and a SHOW_FALLBACK event are reported.
                if (SplashAdLoader.this.callback != null) {
                    SplashAdLoader.this.callback.markShown();
                    SplashAdLoader.this.callback.startCountdown();
                } else {
                    AdEvent.reportEvent(StringDecoder.decrypt(new byte[]{}, 124), AdEvent.EventType.SHOW, SplashAdLoader.this.slotId);
                    AdEvent.reportEvent(StringDecoder.decrypt(new byte[]{}, 136), AdEvent.EventType.SHOW_FALLBACK, SplashAdLoader.this.slotId);
                }
            }

            @Override
            public void onAdClicked() {
                Logger2.info(StringDecryptor.decrypt(new byte[]{}, 234), SplashAdLoader.this.logTag + StringDecryptor.decrypt(new byte[]{}, 197));
                if (SplashAdLoader.this.callback != null) {
                    SplashAdLoader.this.callback.click();
                } else {
                    AdEvent.reportEvent(StringDecoder.decrypt(new byte[]{}, 155), AdEvent.EventType.CLICK, SplashAdLoader.this.slotId);
                }
            }

            @Override
            public void onError(MMAdError mMAdError) {
                Logger2.info(StringDecoder.decrypt(new byte[]{}, 220), SplashAdLoader.this.logTag + StringDecoder.decrypt(new byte[]{}, 201) + mMAdError.errorCode + StringDecryptor.decrypt(new byte[]{}, 177) + mMAdError.externalErrorCode + StringDecryptor.decrypt(new byte[]{}, 220) + mMAdError.errorMessage);
                if (SplashAdLoader.this.callback != null) {
                    AdEvent adEvent = SplashAdLoader.this.callback;
                    String code = String.valueOf(mMAdError.errorCode);
                    // The message combines the external error code and the error text, while the
                    // primary error code travels separately as the code argument.
                    String message = StringDecoder.decrypt(new byte[]{},211) + mMAdError.externalErrorCode + StringDecoder.decrypt(new byte[]{},151) + mMAdError.errorMessage;
                    adEvent.report(StringDecoder.decrypt(new byte[]{},17), "", code, message);
                } else {
                    AdEvent.reportEvent(StringDecryptor.decrypt(new byte[]{}, 89), AdEvent.EventType.ERROR_FALLBACK, SplashAdLoader.this.slotId);
                }
                // Every error ends the load, so the container is removed and the callback
                // released.
                SplashAdLoader.this.finishLoad();
            }

            @Override // com.xiaomi.ad.mediation.splashad.MMAdSplash.SplashAdInteractionListener
            public void onAdSkip() {
                Logger2.info(StringDecryptor.decrypt(new byte[]{}, 105), SplashAdLoader.this.logTag + StringDecoder.decrypt(new byte[]{}, 192));
                // Skip and dismiss are handled the same way: the callback is dismissed, then the
                // load is finished.
                if (SplashAdLoader.this.callback != null) {
                    SplashAdLoader.this.callback.dismiss();
                }
                SplashAdLoader.this.finishLoad();
            }

            @Override // com.xiaomi.ad.mediation.splashad.MMAdSplash.SplashAdInteractionListener
            public void onAdDismissed() {
                Logger2.info(StringDecoder.decrypt(new byte[]{}, 145), SplashAdLoader.this.logTag + StringDecoder.decrypt(new byte[]{}, 126));
                if (SplashAdLoader.this.callback != null) {
                    SplashAdLoader.this.callback.dismiss();
                }
                SplashAdLoader.this.finishLoad();
            }
        });
    }
}
