/*
 * Loads and shows banner ads through the mediation SDK's MMAdBanner, keeping per-placement state
 * in three SparseArrays keyed by the AdEvent id. scheduleLoad posts loadBanner to the main handler
 * after loadDelay ms; loadBanner adds a bottom-centred container through the AdScreen, sizes the
 * request from adLimit and records the banner and container under the id. The first loaded ad goes
 * to showAd, whose callbacks pass render failure, show, click and dismiss on to the holder.
 * initAdLimit should run before loading, otherwise adLimit is still 0 when the view width is
 * computed.
 */
package ad.template.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.ad.view.AdEvent;
import app.ad.view.AdScreen;
import app.asset.crypto.ScreenSize;
import app.asset.crypto.ScreenSizeLoader;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.MainHandler;
import app.util.DimenUtil;
import app.util.ViewHelper;
import adbridge.core.HostState;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class BannerAdManager
{

    /**
     * Live MMAdBanner per holder id, written by loadBanner and dropped by removeBanner,
     * clearBanners or registerHolder.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Ad container per holder id; removing an entry here goes with detaching the view from its
     * parent.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Holders registered by registerHolder, waiting to be re-registered when an ad with the same
     * id is shown.
     */
    public SparseArray<AdEvent> holders = new SparseArray<>();
    /**
     * Delay in milliseconds before a scheduled load runs; 0 posts it without delay.
     */
    public int loadDelay = 0;
    public int adLimit;

    /**
     * Static bridge that the load listener uses to reach showAd on the enclosing manager.
     */
    public static void showHolderAd(final BannerAdManager manager, final AdEvent holder, final MMBannerAd ad) {
        manager.showAd(holder, ad);
    }

    public static SparseArray getHolders(final BannerAdManager manager) {
        return manager.holders;
    }

    /**
     * Drops the banner, detached container and pending holder for this id; any exception, such as
     * a null holder, is swallowed so removal never throws.
     */
    public void removeBanner(final AdEvent holder) {
        try {
            int id = holder.getId();
            banners.remove(id);
            FrameLayout layout = layouts.get(id);
            if (layout != null) {
                ViewHelper.removeView(layout);
                layouts.remove(id);
            }
            holders.remove(id);
        } catch (Exception e) {
        }
    }

    /**
     * The ids arguments are not read; the limit comes from the stored screen size, and the result
     * is always true.
     */
    public boolean initAdLimit(final String... ids) {
        final ScreenSize newSettings = ScreenSizeLoader.load(HostState.getManager().getApplication());
        this.adLimit = newSettings.getWidth();
        final int maxLimit = newSettings.getHeight();
        // adLimit ends up as the smaller of the two values, e.g. width 1080 and height 720 gives
        // 720.
        if (this.adLimit > maxLimit) {
            this.adLimit = maxLimit;
        }
        return true;
    }

    public void scheduleLoad(final AdEvent holder, final AdScreen listener) {
        Logger2.info(StringDecoder.decode(new byte[]{}, 93), StringDecryptor.decrypt(new byte[]{}, 26));
        // a new show: a close registered for an earlier show of this banner is done with
        holders.remove(holder.getId());
        // Runs on the main thread because loadBanner creates views and attaches them through the
        // listener.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(holder, listener);
            }
        }, loadDelay);
    }

    public void refreshHolder(final AdEvent holder) {
        holder.refresh();
    }

    /**
     * holder、listener都不能为空
     */
    public void loadBanner(final AdEvent holder, final AdScreen listener) {
        // Without an Activity no container can be built, so the failure is reported to the holder
        // and nothing is stored.
        final Activity context = listener.getActivity();
        if (context == null) {
            Logger2.error(StringDecryptor.decrypt(new byte[]{}, 166), StringDecryptor.decrypt(new byte[]{}, 111));
            holder.report(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 230), "", "");
            return;
        }
        Logger2.info(StringDecryptor.decrypt(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 230));
        final MMAdConfig adConfig = new MMAdConfig();
        final FrameLayout adContainer = new FrameLayout(context);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adContainer.setLayoutParams(layoutParams);
        // The container is handed to the screen before the load starts, so it is already in the
        // layout when the SDK renders into it.
        listener.showView(adContainer, StringDecryptor.decrypt(new byte[]{}, 249));

        adConfig.supportDeeplink = true;
        // Fixed 640x100 image request, separate from the on-screen view size below.
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = DimenUtil.getWidth(context, adLimit);
        // Height keeps a 360:54 ratio with integer division, e.g. a width of 1080 px gives 1080 *
        // 54 / 360 = 162 px.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(adContainer);
        adConfig.setBannerActivity(context);
        MMAdBanner banner = new MMAdBanner(context, holder.getPlacementId());
        banner.onCreate();
        // Loading is asynchronous: the banner and container are stored below before either
        // callback runs.
        banner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                holder.onLoaded();
                // A result arriving after the holder left the loading state is reported and not
                // shown.
                if (holder.getState() != AdEvent.STATE_LOADING) {
                    holder.report(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 139), "", "");
                    return;
                }
                // Only the first ad of a non-empty list is shown; a null or empty list is reported
                // as a failure.
                if (ads != null && ads.size() > 0) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 115));
                    showHolderAd(BannerAdManager.this, holder, ads.get(0));
                } else {
                    Logger2.error(StringDecryptor.decrypt(new byte[]{}, 221), StringDecryptor.decrypt(new byte[]{}, 230));
                    holder.report(StringDecryptor.decrypt(new byte[]{}, 89), StringDecryptor.decrypt(new byte[]{}, 41), "", "");
                }
            }

            @Override
            public void onBannerAdLoadError(final MMAdError error) {
                Logger2.error(StringDecryptor.decrypt(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 189) + error.errorCode + StringDecryptor.decrypt(new byte[]{}, 136) + error.externalErrorCode + StringDecryptor.decrypt(new byte[]{}, 42) + error.errorMessage);
                // The SDK's own code goes in the third report field, the external code and message
                // together in the fourth.
                String internalCode = "" + error.errorCode;
                String thirdPartyCode = StringDecoder.decode(new byte[]{}, 32) + error.externalErrorCode + StringDecryptor.decrypt(new byte[]{}, 212) + error.errorMessage;
                holder.report(StringDecoder.decode(new byte[]{}, 168), "", internalCode, thirdPartyCode);
            }
        });
        // Stored under the holder id so a later load for the same id replaces the earlier banner
        // and container.
        banners.put(holder.getId(), banner);
        layouts.put(holder.getId(), adContainer);
    }

    /**
     * Forwards each banner callback to the holder; render failure and dismissal both end with
     * holder.dismiss.
     */
    public final void showAd(final AdEvent holder, final MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdRenderFail(int code, String message) {
                Logger2.error(StringDecryptor.decrypt(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 68));
                holder.report(StringDecryptor.decrypt(new byte[]{}, 99), "", "" + code, message);
                holder.dismiss();
            }

            @Override
            public void onAdShow() {
                holder.recordShow();
                // re-register every pending holder that belongs to the ad just shown
                for (int i = 0; i < BannerAdManager.this.holders.size(); i++) {
                    final int key = BannerAdManager.this.holders.keyAt(i);
                    final AdEvent h = BannerAdManager.this.holders.get(key);
                    if (h.getId() == holder.getId()) {
                        final String tip = StringDecryptor.decrypt(new byte[]{}, 95) + key;
                        Logger2.info(StringDecryptor.decrypt(new byte[]{}, 124), tip);
                        // registerHolder clears every banner and container and puts the holder
                        // back into holders.
                        registerHolder(h);
                    }
                }
                // Emptied after the loop, so holders re-added by registerHolder during it are
                // discarded as well.
                BannerAdManager.this.holders.clear();
                holder.onShown();
            }

            @Override
            public void onAdClicked() {
                Logger2.info(StringDecoder.decode(new byte[]{}, 97), StringDecryptor.decrypt(new byte[]{}, 150));
                holder.markClicked();
            }

            @Override
            public void onAdDismissed() {
                Logger2.info(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 219));
                holder.dismiss();
            }
        });
    }

    public void clearBanners() {
        // walk backwards so removing an entry does not shift the ones not yet visited
        for (int i = BannerAdManager.this.banners.size() - 1; i >= 0; i--) {
            int key = BannerAdManager.this.banners.keyAt(i);
            BannerAdManager.this.banners.remove(key);
            FrameLayout container = layouts.get(key);
            if (container != null) {
                ViewHelper.removeView(container);
                layouts.remove(key);
            }
        }
    }

    /**
     * Clears all banners first, then records the holder as pending and dismisses it; a null holder
     * only clears banners.
     */
    public void registerHolder(final AdEvent holder) {
        clearBanners();
        if (holder != null) {
            // Already removed by clearBanners, so this lookup normally finds nothing.
            MMAdBanner ad = banners.get(holder.getId());
            if (ad != null) {
                banners.remove(holder.getId());
            }
            holders.put(holder.getId(), holder);
            holder.dismiss();
        }
    }
}
