/*
 * Loads and shows template ads of the mediation SDK into containers, keyed by each AdEvent's id.
 * loadAd posts to the main thread, where prepareTemplateAd inflates a layout and loadTemplateAd
 * requests one ad into its template container. A loaded ad is wrapped in AdData, stored in
 * loadedAds and handed to the event. When that AdData lays out, bindRenderListener records the
 * slot's view in containers and calls showTemplateAd, which takes the ad out of loadedAds and
 * shows it. Cleanup, dismissal and load errors clear the container entries, and currentAdId keeps
 * one event from being shown twice in a row.
 */
package ad.template.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.xxsj.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import adbridge.core.HostState;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.MainHandler;
import app.util.ViewHelper;
import app.ads.video.AdData;
import app.ads.video.AdSlot;
import app.ad.view.AdEvent;
import app.ad.view.AdScreen;
import app.ad.view.AdViewManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class TemplateAdLoader {
    /**
     * Id of the event shown last. It starts at -2, so the first event to lay out is shown unless
     * its own id is -2.
     */
    public int currentAdId = -2;

    /**
     * Ads waiting to be shown, by event id; showTemplateAd removes an entry as it shows it.
     */
    public SparseArray<AdData> loadedAds = new SparseArray<>();
    /**
     * Slot views that hold a shown ad, by event id, so releaseContainer can detach them from their
     * parents.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    public Activity activity;

    /**
     * Drops both map entries without detaching a view or destroying the SDK ad; a null event
     * throws inside the try and is ignored.
     */
    public void removeAd(AdEvent event) {
        try {
            int id = event.getId();
            loadedAds.remove(id);
            containers.remove(id);
        } catch (Exception e) {

        }
    }

    public final void prepareTemplateAd(final AdEvent event) {
        // Uses the activity in front, which HostState clears on pause, so a load that runs while
        // no activity is resumed reports failure instead of inflating.
        activity = HostState.getManager().getActivity();
        if (activity == null) {
            Logger2.logError(StringDecryptor.decrypt(new byte[]{}, 137), StringDecoder.decrypt(new byte[]{}, 149));
            event.reportFailure(StringDecryptor.decrypt(new byte[]{}, 47), StringDecryptor.decrypt(new byte[]{}, 179), "", "");
            return;
        }

        String info = StringDecoder.decrypt(new byte[]{}, 91) + event.getName();
        Logger2.logInfo(StringDecoder.decrypt(new byte[]{}, 144), info);


        // Inflated with no parent, so the template container is off screen until the AdData
        // attaches to it.
        View layout = activity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false);
        ViewGroup container = layout.findViewById(R.id.template_container);
        loadTemplateAd(activity, event, container);
    }

    public final void loadTemplateAd(Activity activity, final AdEvent adEvent, final ViewGroup container) {
        final String tag = StringDecoder.decrypt(new byte[]{}, 14);
        final String message = StringDecryptor.decrypt(new byte[]{}, 17);
        Logger2.logInfo(tag, message);

        final MMAdTemplate mTemplateAd = new MMAdTemplate(activity, adEvent.getName());

        // The SDK object is created before the request is made on it.
        mTemplateAd.onCreate();

        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        // Asks for one ad; only the first item of the returned list is used.
        mmAdConfig.adCount = 1;

        container.setPadding(1, 1, 1, 1);
        mmAdConfig.setTemplateContainer(container);

        //请求广告
        mTemplateAd.load(mmAdConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                adEvent.clearLoading();
                // A null list, an empty list or a null first ad all count as a failed load and go
                // to setError.
                if (null != ads && ads.size() > 0 && ads.get(0) != null) {
                    final MMTemplateAd mmTemplateAd = ads.get(0);
                    final AdData adData = new AdData(HostState.getManager().getApplication(), adEvent);
                    final Resources resources = HostState.getManager().getApplication().getResources();
                    final Bitmap raw = BitmapFactory.decodeResource(resources, R.drawable.mi_adlogo);
                    // The logo is a mutable RGB_565 copy of the decoded drawable.
                    final Bitmap logo = raw.copy(Bitmap.Config.RGB_565, true);
                    adData.setLogo(logo);
                    adData.setTemplateAd(mmTemplateAd);
                    adData.setAdType(StringDecoder.decrypt(new byte[]{}, 122));
                    adData.attachTo(container);

                    // Stored before the listeners are bound, so a layout that fires right away
                    // finds the ad in showTemplateAd.
                    loadedAds.put(adEvent.getId(), adData);

                    registerCleanup(adEvent, mmTemplateAd);
                    bindRenderListener(adEvent, adData);

                    adEvent.setAdData(adData);
                    Logger2.logInfo(StringDecoder.decrypt(new byte[]{}, 223), StringDecryptor.decrypt(new byte[]{}, 88) + adEvent.getId());
                } else {
                    Logger2.logError(StringDecryptor.decrypt(new byte[]{}, 255), StringDecoder.decrypt(new byte[]{}, 111));
                    adEvent.setError(StringDecoder.decrypt(new byte[]{}, 219), StringDecryptor.decrypt(new byte[]{}, 236), "", "");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                Logger2.logError(StringDecryptor.decrypt(new byte[]{}, 14), StringDecoder.decrypt(new byte[]{}, 236) + error.errorCode + StringDecryptor.decrypt(new byte[]{}, 40) + error.externalErrorCode + StringDecoder.decrypt(new byte[]{}, 219) + error.errorMessage);
                adEvent.setError(StringDecryptor.decrypt(new byte[]{}, 34), "", String.valueOf(error.errorCode), StringDecryptor.decrypt(new byte[]{}, 48) + error.externalErrorCode + StringDecoder.decrypt(new byte[]{}, 111) + error.errorMessage);
                // A failed load also detaches and forgets any container recorded for the id.
                releaseContainer(adEvent);
            }
        });
    }

    /**
     * Makes the named container fill its parent, but not when the name equals one fixed name or
     * isLandscape holds. It casts the container's layout params to FrameLayout.LayoutParams, so
     * the container must sit in a FrameLayout.
     */
    public final void expandContainer(AdEvent adEvent) {
        final String name = adEvent.getContainerName();
        if (!StringDecryptor.decrypt(new byte[]{}, 50).equals(name)) {
            if (!isLandscape(adEvent)) {
                FrameLayout container = AdViewManager.getManager().findContainerByName(name);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                container.setLayoutParams(layoutParams);
            }
        }
    }

    public final void releaseContainer(AdEvent adEvent) {
        Logger2.logInfo(StringDecryptor.decrypt(new byte[]{}, 50), StringDecoder.decrypt(new byte[]{}, 134));
        if (adEvent != null) {
            // Detaches the recorded view first and then forgets it; an AdData still waiting in
            // loadedAds stays there.
            ViewHelper.removeFromParent(containers.get(adEvent.getId()));
            containers.remove(adEvent.getId());
        }
    }

    /**
     * True only when the event tag contains a fixed marker and the front activity is in landscape.
     * It reads that activity's configuration, so an activity must be resumed.
     */
    public final boolean isLandscape(AdEvent adEvent) {
        String tag = adEvent.getTag();
        Activity activity = HostState.getManager().getActivity();
        int orientation = activity.getResources().getConfiguration().orientation;
        return tag.contains(StringDecoder.decrypt(new byte[]{}, 33)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * When the event is cleaned up, its container entry is dropped and the SDK ad destroyed; the
     * view itself is not detached here.
     */
    public final void registerCleanup(final AdEvent adEvent, final MMTemplateAd template) {
        // 添加销毁广告回调实现
        adEvent.setCleanupListener(new AdEvent.CleanupListener() {
            @Override
            public void onCleanup() {
                if (null != adEvent) {
                    containers.remove(adEvent.getId());
                }
                if (null != template) {
                    template.destroy();
                }
            }
        });
    }

    /**
     * View work must run on the main thread, so the load is always posted, even when called from
     * that thread.
     */
    public void loadAd(final AdEvent adEvent) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareTemplateAd(adEvent);
            }
        });
    }

    public void closeAd(AdEvent adEvent) {
        releaseContainer(adEvent);
    }

    /**
     * The layout callback can fire more than once. With currentAdId -2, a first layout of event 5
     * expands its container, sets currentAdId to 5, records the slot view and shows the ad. A
     * second layout of event 5 does nothing until another event has been shown.
     */
    public final void bindRenderListener(final AdEvent event, final AdData mmTemplateAd) {
        mmTemplateAd.setLayoutListener(new AdData.AdLayoutListener() {
            @Override
            public void onLayout(AdSlot slot, List<View> views, FrameLayout.LayoutParams layoutParams) {
                Logger2.logInfo(StringDecoder.decrypt(new byte[]{}, 32), StringDecryptor.decrypt(new byte[]{}, 36));
                if (currentAdId != event.getId()) {
                    expandContainer(event);
                    currentAdId = event.getId();
                    ViewGroup container = (ViewGroup) slot.getView();
                    containers.put(event.getId(), container);
                    showTemplateAd(event, container);
                }
            }
        });
    }

    /**
     * Reports ready for any parameters.
     */
    public boolean isReady(String... params) {
        return true;
    }

    /**
     * A request needs no work here; loading starts in loadAd.
     */
    public void onRequest(AdEvent adEvent, AdScreen request) {
    }

    public final void showTemplateAd(final AdEvent adEvent, ViewGroup template) {
        final String logTag = StringDecryptor.decrypt(new byte[]{}, 197);
        final String message = StringDecryptor.decrypt(new byte[]{}, 95);
        Logger2.logInfo(logTag, message);

        // Removed as soon as it is taken, so each loaded ad goes through this show path once.
        final AdData adData = loadedAds.get(adEvent.getId());
        loadedAds.remove(adEvent.getId());
        ((MMTemplateAd) adData.getTemplateAd()).showAd(new MMTemplateAd.TemplateAdInteractionListener() {

            @Override
            public void onAdShow() {
                final String tag = StringDecoder.decrypt(new byte[]{}, 217);
                final String message = StringDecryptor.decrypt(new byte[]{}, 171);
                Logger2.logInfo(tag, message);
            }

            @Override
            public void onAdDismissed() {
                final String tag = StringDecryptor.decrypt(new byte[]{}, 199);
                final String message = StringDecoder.decrypt(new byte[]{}, 205);
                Logger2.logInfo(tag, message);
                // Posted to the main thread: the slot's container is removed by slot name before
                // the event is destroyed.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdViewManager.getManager().removeContainer(adEvent.getSlotName());
                        adEvent.destroy();
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                Logger2.logInfo(StringDecryptor.decrypt(new byte[]{}, 239), StringDecoder.decrypt(new byte[]{}, 14));
            }

            @Override
            public void onAdClicked() {
                final String tag = StringDecryptor.decrypt(new byte[]{}, 18);
                final String message = StringDecryptor.decrypt(new byte[]{}, 96);
                Logger2.logInfo(tag, message);
                adEvent.notifyClick();
            }

            @Override
            public void onAdRenderFailed() {
                Logger2.logError(StringDecoder.decrypt(new byte[]{}, 223), StringDecoder.decrypt(new byte[]{}, 43));
                // A render failure is reported to the event, but the container entry stays until
                // cleanup or release.
                adEvent.reportFailure(StringDecryptor.decrypt(new byte[]{}, 146), StringDecoder.decrypt(new byte[]{}, 239), "", "");
            }

            @Override
            public void onError(MMAdError error) {
                Logger2.logError(StringDecryptor.decrypt(new byte[]{}, 230), StringDecryptor.decrypt(new byte[]{}, 25) + error.errorCode + StringDecryptor.decrypt(new byte[]{}, 123)
                        + error.externalErrorCode + StringDecoder.decrypt(new byte[]{}, 208) + error.errorMessage);
                adEvent.reportFailure(StringDecryptor.decrypt(new byte[]{}, 19), "", String.valueOf(error.errorCode), StringDecryptor.decrypt(new byte[]{}, 35) + error.externalErrorCode + StringDecoder.decrypt(new byte[]{}, 39) + error.errorMessage);
            }
        });
    }

}
