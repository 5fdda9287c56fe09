/*
 * Keeps the ad providers of an Android app and the views their ads are shown in. At startup,
 * applicationAttachBaseContext reads provider class names from the splash config. It creates each
 * one that extends AdBase and forwards application and activity lifecycle calls to those
 * providers. Ad requests arrive as parameter strings: loadAd registers an AdEvent in adInfoMap by
 * id, and later calls such as openAd, closeAd, checkAd and clearTimeoutAd look that event up and
 * post work to the provider whose name matches its platform. Providers place views through an
 * AdScreen, which resolves named FrameLayout containers built once per activity and kept in
 * containerMap, while showBanner and hideBanner share loadState, displayMode, bannerWidth and
 * widthMode to hide the banner container and later restore its width.
 */
package app.ad.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.base.IInApp;
import com.ads.AppLogger;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import app.ad.core.request.AdRequest;
import app.ad.core.util.AdHelper;
import app.config.loader.SplashConfig;
import adbridge.core.HostState;
import app.ad.sdk.common.report.CommonParams;
import app.base.SingletonBase;
import app.ad.sdk.core.plugin.Plugins;
import app.ad.sdk.core.plugin.ext.FilterPlugin;
import app.ad.sdk.core.plugin.ext.InitPlugin;
import app.ad.sdk.core.plugin.ext.SourcePlugin;
import app.ad.sdk.core.util.ConfigReader;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.MainHandler;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

/**
 * Singleton reached through getManager; all state is held in instance fields except adIds, which
 * is static and filled by loadAdConfig.
 */
public final class AdViewManager extends SingletonBase {
    /**
     * Maps "" + activity.hashCode() to that activity's containers by name; several containers are
     * stored under two names, so either key gives the same FrameLayout. activityOnDestroy drops an
     * activity's entry.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> containerMap;
    /**
     * Provider class names read by loadAdConfig, cleared and refilled on each call without
     * duplicates, and consumed by initProviders.
     */
    public static final List<String> adIds = new ArrayList<>();
    /**
     * Providers whose init returned true, in the order their ids were loaded; lookups by platform
     * name take the first match.
     */
    public List<AdBase> providers;
    /**
     * AdEvents by id, filled by loadAd and trimmed by cleanupAds and openAdWithListener; most
     * public calls find their event here through the id in their parameter string.
     */
    public ConcurrentHashMap<Integer, AdEvent> adInfoMap;
    public Application application;
    /**
     * Selects how the banner is hidden and restored: 1 resizes the container instead of changing
     * its visibility, 2 in showBanner and hideBanner also resizes it before changing visibility,
     * and other values only change visibility. Only the constructor in this class writes it.
     */
    public int displayMode;
    /**
     * 1 after showBanner, 0 after hideBanner; each of the two returns early when the state already
     * matches, so repeated calls do nothing. It starts at 1, so showBanner is a no-op until
     * hideBanner has run once.
     */
    public int loadState;
    public boolean enabled;
    /**
     * Width given to the banner container when createAdContainer builds it, in pixels, or -1
     * (MATCH_PARENT) for full width; showBanner falls back to it when no width was saved.
     */
    public int bannerWidth;
    /**
     * Width saved by hideBanner before it shrinks the banner to 1 pixel. -3 matches neither
     * MATCH_PARENT (-1) nor WRAP_CONTENT (-2) and marks that nothing is saved; showBanner restores
     * the saved width and resets this to -3.
     */
    public int widthMode;

    /**
     * Static accessors used by the anonymous Runnables below to read and write fields of the
     * manager passed in.
     */
    public static int getBannerWidth(AdViewManager adViewManager) {
        return adViewManager.bannerWidth;
    }

    /**
     * Returns the value it stores, so the call can be used as an expression.
     */
    public static int setWidthMode(AdViewManager adViewManager, int i) {
        adViewManager.widthMode = i;
        return i;
    }

    /**
     * Fetches the shared instance that SingletonBase keeps per class.
     */
    public static AdViewManager getManager() {
        return (AdViewManager) SingletonBase.getInstance(AdViewManager.class);
    }

    public static int getDisplayMode(AdViewManager adViewManager) {
        return adViewManager.displayMode;
    }

    public static int getWidthMode(AdViewManager adViewManager) {
        return adViewManager.widthMode;
    }

    /**
     * Starts with the banner treated as shown (loadState 1), no saved width and full-width
     * banners; the application is set later by init or the application callbacks.
     */
    public AdViewManager() {
        new Handler(Looper.getMainLooper());
        this.containerMap = new ConcurrentHashMap<>();
        this.application = null;
        this.providers = new ArrayList<>();
        this.adInfoMap = new ConcurrentHashMap<>();
        this.bannerWidth = -1;
        this.enabled = true;
        this.loadState = 1;
        this.displayMode = 0;
        this.widthMode = -3;
    }

    /**
     * Loads providers in the order loadAdConfig recorded their ids; it must run after
     * loadAdConfig, or adIds is empty or stale.
     */
    public final void initProviders() {
        for (String id : adIds) {
            loadAdProvider(id);
        }
    }

    /**
     * Rebuilds adIds from the config: each entry is an XML document, and the text of the first
     * element with a fixed tag name is taken as a provider class name.
     */
    public void loadAdConfig() {
        // Cleared first, so a failed read below leaves no ids at all and initProviders loads
        // nothing.
        AdViewManager.adIds.clear();
        List<?> list;
        try {
            // The config value names what ConfigReader reads, using the application as context;
            // any failure here is printed and ends the method.
            String s = SplashConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 15));
            list = ConfigReader.readEntries(this.application, s);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String tag = StringDecoder.decode(new byte[]{}, 143);
        // The catch sits outside the loop, so one unreadable entry stops the scan, while ids
        // already added stay in the list.
        try {
            Logger2.i(tag, StringDecryptor.decode(new byte[]{}, 67) + list.size());
            for (int i = 0; i < list.size(); i++) {
                String value = (String) list.get(i);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity references are kept as nodes rather than replaced by their expansion.
                factory.setExpandEntityReferences(false);
                Element documentElement = factory.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(value.getBytes())).getDocumentElement();
                if (documentElement != null) {
                    Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 247)).item(0);
                    // Only the first matching element counts, and an id already present is
                    // skipped, so two entries naming the same class load it once.
                    if (element != null && !AdViewManager.adIds.contains(element.getTextContent())) {
                        AdViewManager.adIds.add(element.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a provider class by name through this class's loader and keeps it only when it
     * extends AdBase and its init accepts the current activity. A null id returns at once; a
     * missing class, a class without a usable no-argument constructor, or any other exception is
     * printed and the provider is skipped.
     */
    public final void loadAdProvider(String providerId) {
        if (providerId == null) {
            return;
        }
        ClassLoader classLoader = AdViewManager.class.getClassLoader();
        try {
            assert classLoader != null;
            Class<AdBase> baseClass = AdBase.class;
            Class<?> providerClass = classLoader.loadClass(providerId);
            // Classes that do not extend AdBase are ignored without a message.
            if (baseClass.isAssignableFrom(providerClass)) {
                AdBase adBase = (AdBase) providerClass.newInstance();
                if (adBase.init(getCurrentActivity())) {
                    this.providers.add(adBase);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the platform name ignoring case, e.g. "Foo" finds a provider named "foo"; the first
     * provider in load order wins, and null means none is loaded.
     */
    public AdBase findProvider(String name) {
        for (AdBase item : providers) {
            if (item != null && item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

    public void activityOnCreate(Activity activity) {
    }

    /** Keeps the application, from any context of it (the ad config's init). */
    public static void init(Context context) {
        getManager().application = (Application) context.getApplicationContext();
    }

    /** The providers have nothing to do with activity results or new intents. */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    /** Takes the named ad container off the activity in front. */
    public void removeContainer(String name) {
        Activity activity = getCurrentActivity();
        // Only the activity in front is searched; containers of other activities stay in place.
        HashMap<String, FrameLayout> map = activity == null ? null : this.containerMap.get("" + activity.hashCode());
        // Only this name leaves the map; a container also stored under a second name stays in the
        // map under that name while being detached from its parent.
        FrameLayout layout = map == null ? null : map.remove(name);
        if (layout != null && layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }

    /**
     * Forwards to every loaded provider; the activity argument is not passed on.
     */
    public void activityOnResume(Activity activity) {
        Logger2.d(StringDecoder.decode(new byte[]{}, 161), StringDecryptor.decode(new byte[]{}, 180));
        for (AdBase item : this.providers) {
            if (item != null) {
                item.onResume();
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdBase item : this.providers) {
            if (item != null) {
                item.onPause();
            }
        }
    }

    /**
     * After the providers are told, the activity's whole container set is dropped, so containers
     * of a destroyed activity are never handed to a new activity that gets the same hashCode.
     */
    public void activityOnDestroy(Activity activity) {
        for (AdBase item : this.providers) {
            if (item != null) {
                item.onDestroy();
            }
        }
        String id = "" + activity.hashCode();
        if (this.containerMap.containsKey(id)) {
            this.containerMap.remove(id);
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Looks the event up without merging params (update false); complete takes precedence, so
     * state is ignored when complete is true. Unknown ids do nothing.
     */
    public void updateAdState(String params, boolean complete, int state) {
        AdEvent event = lookupAdEvent(AdHelper.parseParams(params), false);
        if (event != null) {
            if (complete) {
                event.markComplete();
            } else {
                event.markState(state);
            }
        }
    }

    /**
     * Only banner-like events, chosen by two types or two positions, move their container. The
     * offset encodes the edge: below 100 the container sits at the bottom; from 100 up it sits at
     * the top, and offset - 100 is stored on the event.
     */
    public final void adjustBannerGravity(AdEvent event) {
        String type = event.getType();
        String position = event.getAdPosition();
        String logMessage = StringDecoder.decode(new byte[]{}, 199) + type
                + StringDecoder.decode(new byte[]{}, 165) + position
                + StringDecoder.decode(new byte[]{}, 13) + event.getOffset();
        Logger2.d(StringDecryptor.decode(new byte[]{}, 251), logMessage);
        if (TextUtils.equals(type, StringDecryptor.decode(new byte[]{}, 132))
                || TextUtils.equals(type, StringDecryptor.decode(new byte[]{}, 205))
                || TextUtils.equals(position, StringDecryptor.decode(new byte[]{}, 152))
                || TextUtils.equals(position, StringDecryptor.decode(new byte[]{}, 96))) {
            // A missing container throws on getLayoutParams, and params of another class fail the
            // cast; both land in the catch, and the gravity stays unchanged.
            try {
                int offset = event.getOffset();
                FrameLayout layout = findContainerByName(StringDecoder.decode(new byte[]{}, 89));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                if (offset < 100) {
                    // bottom | center_horizontal
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else {
                    // Example: offset 130 gives top gravity and stores "30" under the key below;
                    // offset 99 keeps the bottom and stores nothing.
                    int topOffset = offset - 100;
                    String key = StringDecoder.decode(new byte[]{}, 85);
                    event.putParam(key, "" + topOffset);
                    // top | center_horizontal
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }
                layout.setLayoutParams(layoutParams);
            } catch (Exception e) {
                Logger2.e(StringDecryptor.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 219), e);
            }
        }
    }

    /**
     * Despite its name, this closes an ad: the stored event for the incoming id takes the incoming
     * values, then either its provider's closeAD or AdInfo.closeAd is called. An unknown id does
     * nothing.
     */
    public void openAdFromEvent(AdEvent event) {
        String logMessage = StringDecoder.decode(new byte[]{}, 179) + event;
        Logger2.d(StringDecryptor.decode(new byte[]{}, 203), logMessage);
        AdEvent ad = this.getAdInfo(event.getId());
        if (ad != null) {
            ad.copyFrom(event);
            String platform = ad.getPlatform();
            AdBase adBase = findProvider(platform);
            String detailMessage = StringDecoder.decode(new byte[]{}, 151) + platform
                    + StringDecryptor.decode(new byte[]{}, 4) + event.getStyle()
                    + StringDecryptor.decode(new byte[]{}, 229) + event.getType()
                    + StringDecryptor.decode(new byte[]{}, 105) + event.getAdPosition();
            Logger2.d(StringDecoder.decode(new byte[]{}, 233), detailMessage);
            // AdInfo handles the close for two types, and for a third type only when
            // getCachedRequest finds a request, which also merges the event into that request.
            // Every other type goes to the provider. The first type is compared ignoring case, the
            // other two exactly.
            if (!ad.getType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 225))
                    && !TextUtils.equals(ad.getType(), StringDecoder.decode(new byte[]{}, 124))
                    && (!TextUtils.equals(ad.getType(), StringDecryptor.decode(new byte[]{}, 107))
                    || getCachedRequest(event) == null)) {
                // Without a matching provider, the close is only logged and the ad stays as it is.
                if (adBase != null) {
                    adBase.closeAD(ad);
                } else {
                    String missingMessage = StringDecoder.decode(new byte[]{}, 94) + platform;
                    Logger2.d(StringDecoder.decode(new byte[]{}, 168), missingMessage);
                }
            } else {
                AdInfo.getInstance().closeAd(ad.getId());
            }
        }
    }

    /**
     * Hides the banner container without touching loadState or widthMode, so showBanner's guard
     * and saved width are unaffected. Mode 1 shrinks it to 1x1; other modes make it INVISIBLE, so
     * it keeps its space.
     */
    public void hideBannerContainer() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdViewManager.this.findContainerByName(StringDecoder.decode(new byte[]{}, 253));
                String logMessage = StringDecryptor.decode(new byte[]{}, 102) + AdViewManager.getDisplayMode(AdViewManager.this);
                Log.i(StringDecryptor.decode(new byte[]{}, 198), logMessage);
                if (layout != null) {
                    if (AdViewManager.getDisplayMode(AdViewManager.this) != 1) {
                        layout.setVisibility(View.INVISIBLE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        layoutParams.height = 1;
                        layoutParams.width = 1;
                        layout.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * loadState is set before the post, so a second call made before the Runnable runs returns at
     * once.
     */
    public void showBanner() {
        if (this.loadState == 1) {
            return;
        }
        Logger2.d(StringDecoder.decode(new byte[]{}, 216), StringDecryptor.decode(new byte[]{}, 39));
        this.loadState = 1;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdViewManager.this.findContainerByName(StringDecoder.decode(new byte[]{}, 18));
                FrameLayout layout1 = AdViewManager.this.findContainerByName(StringDecoder.decode(new byte[]{}, 36));
                String s = StringDecoder.decode(new byte[]{}, 156) + layout1
                        + StringDecoder.decode(new byte[]{}, 46) + (layout1 != null ? layout1.getChildCount() : 0);
                Logger2.d(StringDecryptor.decode(new byte[]{}, 71), s);
                String s1 = StringDecryptor.decode(new byte[]{}, 42) + layout
                        + StringDecoder.decode(new byte[]{}, 162) + (layout != null ? layout.getChildCount() : 0);
                Logger2.d(StringDecryptor.decode(new byte[]{}, 21), s1);
                // another ad is already shown in these containers, keep the banner hidden
                if (layout != null && layout.getChildCount() > 0 || layout1 != null && layout1.getChildCount() > 0) {
                    AdViewManager.this.hideBanner();
                    return;
                }
                FrameLayout layout2 = AdViewManager.this.findContainerByName(StringDecoder.decode(new byte[]{}, 180));
                if (layout2 != null) {
                    int mode = AdViewManager.getDisplayMode(AdViewManager.this);
                    if (mode != 1) {
                        // Mode 2 restores the size before making the container visible; mode 0
                        // only makes it visible.
                        if (mode == 2) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout2.getLayoutParams();
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            // Example: hideBanner saved 1152, so the width returns to 1152; with
                            // nothing saved (-3), it falls back to bannerWidth, which may be -1
                            // for full width.
                            layoutParams.width = AdViewManager.getWidthMode(AdViewManager.this) != -3
                                    ? AdViewManager.getWidthMode(AdViewManager.this)
                                    : AdViewManager.getBannerWidth(AdViewManager.this);
                            // Reset so the next hideBanner saves the width in force at that time.
                            AdViewManager.setWidthMode(AdViewManager.this, -3);
                            layout2.setLayoutParams(layoutParams);
                        }
                        layout2.setVisibility(View.VISIBLE);
                    } else {
                        // Mode 1 never changed visibility when hiding, so only the size is
                        // restored.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout2.getLayoutParams();
                        String logMessage = StringDecryptor.decode(new byte[]{}, 25)
                                + AdViewManager.getBannerWidth(AdViewManager.this)
                                + StringDecoder.decode(new byte[]{}, 2) + layoutParams.width
                                + StringDecoder.decode(new byte[]{}, 57)
                                + AdViewManager.getWidthMode(AdViewManager.this);
                        Logger2.d(StringDecoder.decode(new byte[]{}, 92), logMessage);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = AdViewManager.getWidthMode(AdViewManager.this) != -3
                                ? AdViewManager.getWidthMode(AdViewManager.this)
                                : AdViewManager.getBannerWidth(AdViewManager.this);
                        AdViewManager.setWidthMode(AdViewManager.this, -3);
                        layout2.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    /**
     * Returns the request AdInfo keeps under the event's id, after merging this event into the
     * request's own event so it carries the latest values. A null event, or no request for the id,
     * gives null.
     */
    public AdRequest getCachedRequest(AdEvent event) {
        if (event != null) {
            String logMessage = StringDecoder.decode(new byte[]{}, 148) + event.getId()
                    + StringDecryptor.decode(new byte[]{}, 29) + event.getType();
            Logger2.w(StringDecryptor.decode(new byte[]{}, 120), logMessage);
            AdRequest request = (AdRequest) AdInfo.getInstance().getRequest(event.getId());
            if (request != null) {
                request.getEvent().merge(event);
            }
            return request;
        }
        Logger2.d(StringDecoder.decode(new byte[]{}, 161), StringDecryptor.decode(new byte[]{}, 52));
        return null;
    }

    /**
     * A null or empty string gives null before any parsing.
     */
    public AdEvent getAdEventByParams(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return getAdEvent(AdHelper.parseParams(s));
    }

    /**
     * The true flag lets the lookup merge the parsed params into the stored event.
     */
    public final AdEvent getAdEvent(HashMap<String, String> map) {
        return lookupAdEvent(map, true);
    }

    /**
     * Undoes hideBannerContainer: mode 1 grows the container back to MATCH_PARENT in both
     * directions, and other modes make it visible. If it then holds a child while loadState is 1,
     * hideBanner moves the state to 0 and hides it.
     */
    public void restoreBannerContainer() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdViewManager.this.findContainerByName(StringDecoder.decode(new byte[]{}, 40));
                if (layout != null) {
                    if (AdViewManager.getDisplayMode(AdViewManager.this) != 1) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layout.setLayoutParams(layoutParams);
                    }
                    layout.requestLayout();
                    if (layout.getChildCount() > 0 && AdViewManager.this.getLoadState() == 1) {
                        AdViewManager.this.hideBanner();
                    }
                }
            }
        });
    }

    /**
     * Negative ids are rejected without touching the map; other unknown ids give null from the
     * map.
     */
    public AdEvent getAdInfo(int id) {
        if (id < 0) {
            return null;
        }
        return this.adInfoMap.get(id);
    }

    /**
     * Puts an ad view into a container; a null group does nothing. Two container names keep their
     * existing children, and all others are cleared first, so one ad replaces the previous one.
     */
    public final void attachAdView(View view, String containerName, ViewGroup group) {
        if (group != null) {
            if (!StringDecryptor.decode(new byte[]{}, 22).equals(containerName)
                    && !StringDecryptor.decode(new byte[]{}, 125).equals(containerName)) {
                group.removeAllViews();
            }
            // For two other names, the view gets FrameLayout params: its own if it has any,
            // otherwise full width, wrapped height and centred. Params of another class fail the
            // cast and are logged, and the view is still added.
            if (!StringDecoder.decode(new byte[]{}, 151).equals(containerName)
                    && !StringDecryptor.decode(new byte[]{}, 140).equals(containerName)) {
                // Two further names get an empty click listener on the view.
                if (StringDecoder.decode(new byte[]{}, 91).equals(containerName)
                        || StringDecryptor.decode(new byte[]{}, 156).equals(containerName)) {
                    // consume clicks so they do not reach the views below
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {}
                    });
                }
            } else {
                try {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    view.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    String message = e.getMessage();
                    Logger2.w(StringDecryptor.decode(new byte[]{}, 1), message);
                }
            }
            // If the view already has a parent, that parent is added instead, so the view moves
            // together with its wrapper.
            group.addView(view.getParent() != null ? (View) view.getParent() : view);
        }
    }

    /**
     * Finds the event with params merged, then closes it on the main thread through
     * openAdFromEvent; unknown ids do nothing. The lock covers only the posting.
     */
    public void closeAd(String s) {
        final AdEvent event = getAdEvent(AdHelper.parseParams(s));
        if (event != null) {
            synchronized (this) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdViewManager.this.openAdFromEvent(event);
                    }
                });
            }
        }
    }

    /**
     * Unlike findContainerByName, this uses HostState's last activity with no fallback. It returns
     * null for a missing activity, for styles other than two accepted ones, and for two excluded
     * container names.
     */
    public FrameLayout getAdContainer(String containerName, AdEvent event) {
        Activity activity = HostState.getManager().getLastActivity();
        if (activity == null) {
            return null;
        }
        String logMessage = StringDecryptor.decode(new byte[]{}, 103) + activity.getLocalClassName();
        Logger2.d(StringDecryptor.decode(new byte[]{}, 99), logMessage);
        if (!event.getStyle().equals(StringDecryptor.decode(new byte[]{}, 32))
                && !event.getStyle().equals(StringDecoder.decode(new byte[]{}, 47))) {
            return null;
        }
        if (!containerName.equals(StringDecoder.decode(new byte[]{}, 120))
                && !containerName.equals(StringDecoder.decode(new byte[]{}, 33))) {
            return createAdContainer(activity, containerName);
        }
        return null;
    }

    /**
     * Releases an event: it leaves adInfoMap, its request is removed from AdInfo for two types,
     * and the event is destroyed. A null event does nothing.
     */
    public void openAdWithListener(AdEvent event) {
        if (event != null) {
            int id = event.getId();
            if (this.adInfoMap.containsKey(id)) {
                this.adInfoMap.remove(id);
            }
            String type = event.getType();
            if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 182))
                    || type.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 74))) {
                AdInfo.getInstance().removeRequest(id);
            }
            event.destroy();
        }
    }

    /**
     * Copies the request's event values onto the registered event and lets AdInfo dispatch the
     * request with the screen. A null request or event gives false, and any exception on the way
     * is caught and also turns into false.
     */
    public boolean dispatchRequest(AdRequest req, AdScreen screen) {
        if (req != null && req.getEvent() != null) {
            try {
                AdEvent event = req.getEvent();
                AdEvent newInfo = this.getAdInfo(event.getId());
                HashMap<String, String> params = event.getParams();
                // Common report params are added to the incoming event's map for all positions
                // except one, before copyFrom runs.
                if (!event.getAdPosition().equals(StringDecryptor.decode(new byte[]{}, 67))) {
                    CommonParams.append(params);
                }
                newInfo.copyFrom(event);
                // Cleanup starts once the map holds more than 30 events, e.g. at 31. It removes
                // only closed or invalid events, so the map can stay above 30.
                if (this.adInfoMap.size() > 30) {
                    this.cleanupAds();
                }
                String tag = StringDecoder.decode(new byte[]{}, 46);
                Logger2.d(tag, StringDecryptor.decode(new byte[]{}, 180) + event);
                this.setLoadState(event);
                return AdInfo.getInstance().dispatch(req, screen);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Despite its name, this leaves loadState alone: for two ad positions it posts invokeHook to
     * run 2000 ms later on the main handler. Other positions and a null event do nothing.
     */
    public final void setLoadState(AdEvent event) {
        if (event != null && (event.getAdPosition().equals(StringDecoder.decode(new byte[]{}, 225))
                || event.getAdPosition().equals(StringDecoder.decode(new byte[]{}, 149)))) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdViewManager.this.invokeHook();
                }
            }, 2000L);
        }
    }

    public void onAdStateChanged(String s, int i) {}

    /**
     * Shows a registered ad. A filter plugin that is on and matches the style blocks it unless the
     * event is exempt. Otherwise the stored event takes the incoming values and goes to
     * AdInfo.show or to its provider's openAD; true from the provider path only means the call was
     * posted.
     */
    public boolean showAd(AdEvent event, final AdScreen screen) {
        FilterPlugin filterPlugin = Plugins.filterPlugin;
        if (filterPlugin != null && filterPlugin.isEnabled()
                && Plugins.filterPlugin.matches(event.getStyle())
                && !event.isExempt()) {
            event.reportError(StringDecoder.decode(new byte[]{}, 115), "");
            Logger2.i(StringDecryptor.decode(new byte[]{}, 14), StringDecryptor.decode(new byte[]{}, 35));
            event.onLoadFailed();
            return false;
        }
        // The stored event is used from here on; the incoming one only supplies values through
        // copyFrom.
        final AdEvent adEvent = getAdInfo(event.getId());
        if (adEvent != null) {
            HashMap<String, String> map = adEvent.getParams();
            // Here the common params go into the stored event's map before copyFrom brings in the
            // incoming values.
            if (!event.getAdPosition().equals(StringDecoder.decode(new byte[]{}, 56))) {
                CommonParams.append(map);
            }
            adEvent.copyFrom(event);
            String platform = adEvent.getPlatform();
            if (this.adInfoMap.size() > 30) {
                cleanupAds();
            }
            String logMessage = StringDecoder.decode(new byte[]{}, 88) + adEvent.getSummary();
            Logger2.d(StringDecryptor.decode(new byte[]{}, 19), logMessage);
            setLoadState(adEvent);
            final AdBase adBase = findProvider(platform);
            String type = adEvent.getType();
            // Gravity is set before the provider check, so the container moves even when the show
            // then fails.
            adjustBannerGravity(adEvent);
            // With no provider for the platform, the error is reported, the cached request is
            // dropped and false is returned.
            if (adBase == null) {
                adEvent.reportError("", StringDecoder.decode(new byte[]{}, 195) + platform);
                String missingMessage = StringDecryptor.decode(new byte[]{}, 172) + platform;
                Logger2.d(StringDecoder.decode(new byte[]{}, 0), missingMessage);
                AdInfo.getInstance().removeRequest(adEvent.getId());
                return false;
            }
            adEvent.markOpened();
            // Two types, compared ignoring case, always go to AdInfo.show. For other types, a
            // cached request with one exact type also goes there, and the rest are opened by the
            // provider on the main thread.
            if (!type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 168))
                    && !type.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 220))) {
                if (getCachedRequest(event) != null) {
                    String currentType = adEvent.getType();
                    if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 253), currentType)) {
                        return AdInfo.getInstance().show(adEvent, screen);
                    }
                }
                adEvent.markShowing();
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null screen is replaced by a new one from createScreen, which resolves
                        // the activity only when the provider asks.
                        if (screen != null) {
                            adBase.openAD(adEvent, screen);
                        } else {
                            adBase.openAD(adEvent, AdViewManager.this.createScreen(adEvent));
                        }
                    }
                });
                return true;
            }
            return AdInfo.getInstance().show(adEvent, screen);
        }
        // No event is registered under this id, so nothing is shown.
        Logger2.i(StringDecoder.decode(new byte[]{}, 211), StringDecryptor.decode(new byte[]{}, 92));
        return false;
    }

    public void forwardMessage(String s) {
        AdInfo.getInstance().handleMessage(s);
    }

    public void onMessage(String s) {
        forwardMessage(s);
    }

    /**
     * Splits the string on a fixed separator, which String.split treats as a regular expression,
     * and looks up each part with params merged. Parts with an unknown id give null entries, so
     * the list keeps one slot per part.
     */
    public List<AdEvent> parseAdEvents(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String[] parts = s.split(StringDecoder.decode(new byte[]{-24}, 203));
        List<AdEvent> list = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            list.add(getAdEvent(AdHelper.parseParams(parts[i])));
        }
        return list;
    }

    /**
     * Builds a query string from the request and the rectangle through AppLogger.buildQuery and
     * parses it. Only when a fixed key is present is a new AdEvent built from the map to look up a
     * cached request.
     */
    public AdRequest queryRequest(String request, int x, int y, int width, int height) {
        HashMap<String, String> map = AdHelper.parseParams(AppLogger.buildQuery(request, x, y, width, height, 0));
        if (map.containsKey(StringDecryptor.decode(new byte[]{}, 217))) {
            return getCachedRequest(new AdEvent(map));
        }
        String logMessage = StringDecryptor.decode(new byte[]{}, 102) + request;
        Logger2.d(StringDecoder.decode(new byte[]{}, 28), logMessage);
        return null;
    }

    /**
     * Returns the named container for the activity, creating what is missing. The first call for
     * an activity adds a fixed set of full-screen, banner and small containers to its content
     * view, each added later drawn above the earlier ones. A name outside that set gets its own
     * full-screen container, tagged with the name and added on top.
     */
    public final FrameLayout createAdContainer(Activity act, String name) {
        // one set of containers per activity, keyed by its hash code
        String id = "" + act.hashCode();
        HashMap<String, FrameLayout> map = this.containerMap.get(id);
        if (map != null) {
            if (map.containsKey(name)) {
                return map.get(name);
            }
        } else {
            map = new HashMap<>();
            FrameLayout layout = new FrameLayout(act);
            layout.setTag(StringDecoder.decode(new byte[]{}, 223));
            act.addContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Several containers below are stored under two names, so lookups by either name
            // return the same layout.
            map.put(StringDecryptor.decode(new byte[]{}, 43), layout);

            FrameLayout layout1 = new FrameLayout(act);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layout1.setTag(StringDecryptor.decode(new byte[]{}, 162));
            act.addContentView(layout1, params);
            map.put(StringDecryptor.decode(new byte[]{}, 183), layout1);
            map.put(StringDecryptor.decode(new byte[]{}, 46), layout1);

            FrameLayout layout2 = new FrameLayout(act);
            layout2.setTag(StringDecoder.decode(new byte[]{}, 222));
            // Display size comes from the window manager's default display; the two sides are
            // sorted so the ratio check works in either orientation.
            WindowManager windowManager = (WindowManager) act.getSystemService(StringDecoder.decode(new byte[]{}, 132));
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            // make widthPixels the shorter side
            if (widthPixels >= heightPixels) {
                int shorter = heightPixels;
                heightPixels = widthPixels;
                widthPixels = shorter;
            }
            // Nearly square screens (short/long above 0.8), or orientation setting 0, get a banner
            // three fifths of the long side wide; the rest get -1, i.e. MATCH_PARENT. Example:
            // 1080x1920 gives 0.5625, so orientation 0 yields 1920 * 3 / 5 = 1152, otherwise -1;
            // 1800x2000 gives 0.9 and 1200.
            if ((float) widthPixels / heightPixels > 0.8
                    || SplashConfig.getInstance().getOrientation() == 0) {
                // The product is taken before the integer division, so 1921 * 3 / 5 is 5763 / 5 =
                // 1152, dropping the remainder.
                this.bannerWidth = heightPixels * 3 / 5;
            } else {
                this.bannerWidth = -1;
            }
            String logMessage = StringDecryptor.decode(new byte[]{}, 7) + this.bannerWidth
                    + StringDecryptor.decode(new byte[]{}, 147) + metrics.heightPixels;
            Logger2.d(StringDecoder.decode(new byte[]{}, 202), logMessage);
            // bannerWidth is shared by all activities, so the most recently built set decides the
            // width showBanner falls back to.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(this.bannerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            act.addContentView(layout2, params1);
            map.put(StringDecryptor.decode(new byte[]{}, 241), layout2);
            map.put(StringDecoder.decode(new byte[]{}, 127), layout2);

            FrameLayout layout3 = new FrameLayout(act);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout3.setTag(StringDecoder.decode(new byte[]{}, 154));
            act.addContentView(layout3, params2);
            map.put(StringDecoder.decode(new byte[]{}, 195), layout3);
            map.put(StringDecoder.decode(new byte[]{}, 182), layout3);

            FrameLayout layout4 = new FrameLayout(act);
            // A 1x1 container; the next one wraps its content. Neither gets a tag.
            act.addContentView(layout4, new FrameLayout.LayoutParams(1, 1));
            map.put(StringDecoder.decode(new byte[]{}, 52), layout4);

            FrameLayout layout5 = new FrameLayout(act);
            act.addContentView(layout5, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            map.put(StringDecoder.decode(new byte[]{}, 112), layout5);

            FrameLayout layout6 = new FrameLayout(act);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout6.setTag(StringDecryptor.decode(new byte[]{}, 249));
            act.addContentView(layout6, params3);
            map.put(StringDecoder.decode(new byte[]{}, 145), layout6);
            map.put(StringDecryptor.decode(new byte[]{}, 198), layout6);

            // The set is registered before the requested name is checked, so later calls reuse it.
            this.containerMap.put(id, map);
            if (map.get(name) != null) {
                return map.get(name);
            }
        }
        // Reached for a name outside the set, whether the map already existed or was just built.
        FrameLayout layout = new FrameLayout(act);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setTag(name);
        act.addContentView(layout, params);
        map.put(name, layout);
        this.containerMap.put(id, map);
        return layout;
    }

    /**
     * Reads the event id from a fixed key and parses it as an int; a non-numeric id throws
     * NumberFormatException to the caller. A null map or a missing id gives null.
     */
    public final AdEvent lookupAdEvent(HashMap<String, String> map, boolean update) {
        if (map == null) {
            return null;
        }
        String id = map.get(StringDecoder.decode(new byte[]{}, 90));
        if (id == null) {
            return null;
        }
        AdEvent event = this.adInfoMap.get(Integer.parseInt(id));
        // Params are merged only when the map has at least six entries, so a bare id lookup never
        // overwrites the stored params.
        if (update && event != null && map.size() > 5) {
            event.updateParams(map);
        }
        return event;
    }

    /**
     * loadState goes to 0 before the post, so a repeat call returns at once.
     */
    public void hideBanner() {
        Logger2.d(StringDecryptor.decode(new byte[]{}, 215), StringDecryptor.decode(new byte[]{}, 248));
        if (this.loadState == 0) {
            return;
        }
        Logger2.d(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 207));
        this.loadState = 0;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdViewManager.this.findContainerByName(StringDecryptor.decode(new byte[]{}, 250));
                if (layout != null) {
                    int mode = AdViewManager.getDisplayMode(AdViewManager.this);
                    if (mode != 1) {
                        if (mode == 2) {
                            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                            // The width is saved only when nothing is saved yet, so an earlier
                            // saved width is not replaced by a 1-pixel one. Example: a 1152-pixel
                            // banner stores 1152 here.
                            if (AdViewManager.getWidthMode(AdViewManager.this) == -3) {
                                AdViewManager.setWidthMode(AdViewManager.this, layoutParams.width);
                            }
                            layoutParams.height = 1;
                            layoutParams.width = 1;
                            layout.setLayoutParams(layoutParams);
                        }
                        // Modes other than 1 also take the container out of the layout with GONE;
                        // mode 0 does only that.
                        layout.setVisibility(View.GONE);
                    } else {
                        // Mode 1 keeps the container visible at 1x1 and saves its width the same
                        // way.
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        if (AdViewManager.getWidthMode(AdViewManager.this) == -3) {
                            AdViewManager.setWidthMode(AdViewManager.this, layoutParams.width);
                        }
                        layoutParams.height = 1;
                        layoutParams.width = 1;
                        layout.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    /**
     * Container lookup here is style-gated and uses HostState's last activity; addViewToContainer
     * below goes through findContainerByName instead.
     */
    public void addAdView(View view, String containerName, AdEvent event) {
        attachAdView(view, containerName, getAdContainer(containerName, event));
    }

    public void addViewToContainer(View view, String containerName) {
        attachAdView(view, containerName, findContainerByName(containerName));
    }

    /**
     * Resolves through the current activity, which may be AdController's fallback. Two names
     * resolve only when that activity implements IInApp, and give null otherwise.
     */
    public FrameLayout findContainerByName(String name) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        // && binds before ||: the first two tests reject the two names, and IInApp lets them
        // through anyway.
        if (!name.equals(StringDecryptor.decode(new byte[]{}, 200))
                && !name.equals(StringDecryptor.decode(new byte[]{}, 66)) || activity instanceof IInApp) {
            return createAdContainer(activity, name);
        }
        return null;
    }

    /**
     * Parses a new event from the string; if parsing fails, nothing happens. The event enters
     * adInfoMap at once, replacing any event with the same id, so later lookups find it even
     * before loading is posted to the main thread.
     */
    public void loadAd(String s) {
        final AdEvent event = new AdEvent();
        if (event.parse(s)) {
            synchronized (this) {
                this.adInfoMap.put(event.getId(), event);
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String platform = event.getPlatform();
                        AdBase adBase = AdViewManager.this.findProvider(platform);
                        if (adBase != null) {
                            // For three exact types, and any type containing a fixed substring, a
                            // listener stores the loaded request in AdInfo under the event id,
                            // where getCachedRequest later finds it; failures are only logged.
                            if (event.getType().equals(StringDecryptor.decode(new byte[]{}, 253))
                                    || event.getType().equals(StringDecryptor.decode(new byte[]{}, 249))
                                    || event.getType().contains(StringDecoder.decode(new byte[]{}, 201))
                                    || event.getType().equals(StringDecryptor.decode(new byte[]{}, 78))) {
                                event.setLoadListener(new AdEvent.LoadListener() {
                                    @Override
                                    public void onLoaded(AdRequest request) {
                                        AdInfo.getInstance().putRequest(event.getId(), request);
                                        String logMessage = StringDecoder.decode(new byte[]{}, 180) + event.getId();
                                        Logger2.d(StringDecoder.decode(new byte[]{}, 236), logMessage);
                                    }

                                    @Override
                                    public void onFailed(String stage, String message) {
                                        String logMessage = StringDecoder.decode(new byte[]{}, 180) + event.getId();
                                        Logger2.d(StringDecryptor.decode(new byte[]{}, 252), logMessage);
                                    }
                                });
                            }
                            // The event is marked loading before the provider call, and the load
                            // is counted per type after it.
                            event.markLoading();
                            adBase.loadAD(event);
                            AdStats.getInstance().recordLoad(event.getType());
                        } else {
                            // Without a provider, the event reports a load error and stays
                            // registered in adInfoMap.
                            event.reportLoadError("", StringDecoder.decode(new byte[]{}, 61) + platform);
                            String logMessage = StringDecoder.decode(new byte[]{}, 221) + platform;
                            Logger2.d(StringDecryptor.decode(new byte[]{}, 227), logMessage);
                        }
                    }
                });
            }
        }
    }

    public boolean isAdReady(AdEvent event) {
        return AdInfo.getInstance().isReady(event);
    }

    /**
     * Finds the event with params merged and posts its provider's checkAD; an unknown id does
     * nothing, and an unknown platform is only logged.
     */
    public void checkAd(String s) {
        final AdEvent event = getAdEvent(AdHelper.parseParams(s));
        if (event != null) {
            synchronized (this) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String platform = event.getPlatform();
                        AdBase adBase = AdViewManager.this.findProvider(platform);
                        if (adBase != null) {
                            adBase.checkAD(event);
                        } else {
                            String logMessage = StringDecoder.decode(new byte[]{}, 210) + platform;
                            Logger2.d(StringDecryptor.decode(new byte[]{}, 79), logMessage);
                        }
                    }
                });
            }
        }
    }

    public int getLoadState() {
        return this.loadState;
    }

    /**
     * 0 stands for an unknown or negative id, so callers cannot tell it from an event whose status
     * is 0.
     */
    public int getAdStatus(int id) {
        AdEvent event = getAdInfo(id);
        if (event != null) {
            return event.getStatus();
        }
        return 0;
    }

    /**
     * Opens the first event named in the string. With more than one part, the whole raw string is
     * stored on that first event under a fixed key; the full string's params are then merged into
     * it, and showAd runs on the main thread with a new screen, its result unused.
     */
    public void openAd(String s) {
        List<AdEvent> list = getManager().parseAdEvents(s);
        AdEvent event;
        if (list != null) {
            // A non-empty string always splits into at least one part, so index 0 exists; the
            // entry itself is null for an unknown id.
            event = list.get(0);
            if (event != null && list.size() > 1) {
                event.putParam(StringDecryptor.decode(new byte[]{}, 18), s);
            }
        } else {
            event = null;
        }
        HashMap<String, String> map = AdHelper.parseParams(s);
        if (event != null) {
            event.updateParams(map);
            synchronized (this) {
                final AdEvent adEvent = event;
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdViewManager.this.showAd(adEvent, AdViewManager.this.createScreen(adEvent));
                    }
                });
            }
        }
    }

    public void reportEvent(String s) {}

    /**
     * Marks the event timed out and tells AdController at once. The provider cleanup is posted and
     * runs only if a provider matches the platform; unknown ids do nothing.
     */
    public void clearTimeoutAd(String s) {
        final AdEvent event = getAdEvent(AdHelper.parseParams(s));
        if (event != null) {
            event.markTimeout();
            AdController.getInstance().handleTimeout(event);
        } else {
            return;
        }
        final AdBase adBase = findProvider(event.getPlatform());
        if (adBase != null) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any Throwable, errors included, is caught here and only logged.
                    try {
                        String type = event.getType();
                        if (type.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 116))
                                || type.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 130))) {
                            AdInfo.getInstance().removeRequest(event.getId());
                        }
                        adBase.clearTimeOutAd(event);
                        // cleanupAds removes this event only if clearTimeOutAd left it closed or
                        // invalid.
                        AdViewManager.this.cleanupAds();
                    } catch (Throwable e) {
                        Logger2.i(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 117));
                    }
                }
            });
        }
    }

    /**
     * Loads a fixed class by name, creates it with its no-argument constructor and calls one
     * no-argument declared method on it. Every failure is printed or ignored, and the returned
     * array is always {0, 0}.
     */
    public int[] invokeHook() {
        int[] result = {0, 0};
        try {
            Class<?> hookClass = Class.forName(StringDecryptor.decode(new byte[]{}, 104));
            String methodName = StringDecryptor.decode(new byte[]{}, 17);
            hookClass.getDeclaredMethod(methodName).invoke(hookClass.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // ignored
        }
        return result;
    }

    /**
     * The filter plugin is reset and the source plugin refreshed even when no provider matches;
     * true only means loadAdSource was posted to the matching provider.
     */
    public boolean loadAdSource(final AdContext source) {
        FilterPlugin filterPlugin = Plugins.filterPlugin;
        if (filterPlugin != null) {
            filterPlugin.reset();
        }
        SourcePlugin sourcePlugin = Plugins.sourcePlugin;
        if (sourcePlugin != null) {
            sourcePlugin.refresh();
        }
        final AdBase adBase = findProvider(source.getPlatformName());
        if (adBase != null) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adBase.loadAdSource(source);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Removes closed or invalid events, destroying each first. The ConcurrentHashMap iterator
     * supports remove and tolerates concurrent changes; the lock only excludes the other
     * synchronized blocks of this manager.
     */
    public void cleanupAds() {
        synchronized (this) {
            Iterator<Integer> iterator = ((AbstractMap<Integer, AdEvent>) this.adInfoMap).keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                AdEvent event = this.adInfoMap.get(key);
                if (event != null && (event.getState() == AdEvent.STATE_CLOSED
                        || event.getState() == AdEvent.STATE_INVALID)) {
                    event.destroy();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Prefers HostState's current activity and falls back to AdController's; the result can still
     * be null.
     */
    public Activity getCurrentActivity() {
        Activity activity = HostState.getManager().getActivity();
        if (activity != null) {
            String logMessage = StringDecryptor.decode(new byte[]{}, 191) + activity.getLocalClassName();
            Logger2.i(StringDecryptor.decode(new byte[]{}, 56), logMessage);
        }
        return activity == null ? AdController.getInstance().getFallbackActivity() : activity;
    }

    /**
     * Builds a screen bound to the event; its activity is looked up on each call rather than when
     * the screen is made.
     */
    public AdScreen createScreen(final AdEvent event) {
        return new AdScreen() {
            @Override
            public Activity getActivity() {
                return AdViewManager.this.getCurrentActivity();
            }

            @Override
            public void showView(View view, String containerName) {
                // Two types or one position count the view as added on the event.
                if (event != null && (event.getType().equals(StringDecryptor.decode(new byte[]{}, 194))
                        || event.getType().equals(StringDecryptor.decode(new byte[]{}, 108))
                        || event.getAdPosition().equals(StringDecoder.decode(new byte[]{}, 227)))) {
                    event.onViewAdded();
                }
                // Two styles go through addAdView and its style checks, using a fixed container
                // when full screen. A third style always uses a fixed container, and every other
                // style uses the container the provider asked for.
                if (!event.getStyle().equals(StringDecryptor.decode(new byte[]{}, 120))
                        && !event.getStyle().equals(StringDecryptor.decode(new byte[]{}, 191))) {
                    if (event.getStyle().equals(StringDecryptor.decode(new byte[]{}, 32))) {
                        AdViewManager.getManager().addViewToContainer(view, StringDecryptor.decode(new byte[]{}, 221));
                    } else {
                        AdViewManager.getManager().addViewToContainer(view, containerName);
                    }
                } else if (event.isFullScreen()) {
                    AdViewManager.getManager().addAdView(view, StringDecryptor.decode(new byte[]{}, 15), event);
                } else {
                    AdViewManager.getManager().addAdView(view, containerName, event);
                }
            }
        };
    }

    public AdRequest findRequest(String s) {
        return queryRequest(s, 0, 0, 0, 0);
    }

    /**
     * Forwards to each provider loaded so far; with an empty list, this only stores the
     * application.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        if (this.providers.size() > 0) {
            for (int index = 0; index < this.providers.size(); ++index) {
                this.providers.get(index).applicationOnCreate(application);
            }
        }
    }

    /**
     * Order matters here: the application is stored first because loadAdConfig reads the config
     * with it, ids must be read before initProviders uses them, and only providers whose init
     * succeeded get the attach call. The init plugin then starts if one is set, and AdHelper is
     * initialised last.
     */
    public void applicationAttachBaseContext(Application application, Context ctx) {
        this.application = application;
        this.loadAdConfig();
        this.initProviders();
        if (this.providers.size() > 0) {
            for (int index = 0; index < this.providers.size(); ++index) {
                this.providers.get(index).applicationAttachBaseContext(application, ctx);
            }
        }
        InitPlugin initPlugin = Plugins.initPlugin;
        if (initPlugin != null) {
            initPlugin.start();
        }
        AdHelper.init();
    }
}
