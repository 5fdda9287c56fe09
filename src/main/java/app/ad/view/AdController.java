package app.ad.view;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;

import adbridge.core.HostState;
import app.config.loader.SplashConfig;

/**
 * The shell's ad controller: the game's calls on its ads (start, banner size, hide, forwarded
 * responses), request time-outs, the activity the ads fall back to, and the deep-link parameters
 * the game was opened with (one of which hides the focus ad).
 */
public class AdController {

    private static final String TAG = "AdController";
    private static AdController instance;
    private final HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public static AdController instance() {
        return getInstance();
    }

    /** The game's start of its ads: the providers get the game's activity. */
    public void init() {
        AdViewManager manager = AdViewManager.getManager();
        for (AdBase provider : manager.providers) {
            provider.init(manager.getCurrentActivity());
        }
    }

    /** The width the game wants for its banner. */
    public void setBannerSize(int width, int height) {
        AdViewManager.getManager().bannerWidth = width;
    }

    /** Hides the game's ad of that type; the game hides its banner so. */
    public void hideAd(String type) {
        if ("banner".equals(type)) {
            AdViewManager.getManager().hideBanner();
        }
    }

    /** A request that got no answer in time fails. */
    public void handleTimeout(AdEvent event) {
        event.reportLoadError("timeout", "no answer in time");
    }

    /** A response that the game forwards: logged and counted. */
    public void report(int statusCode, String content, AdEvent event) {
        Logger2.log(TAG, statusCode + " " + content + (event != null ? " for " + event.getSummary() : ""));
        HostState.getManager().countEvent();
    }

    /** The activity the ads use when none is in front: the one in front last. */
    public Activity getFallbackActivity() {
        return HostState.getManager().getLastActivity();
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    /** The hide-ad parameter of the deep link (named in the settings); 0 when it is absent. */
    public int getHideAdFlag() {
        String value = deeplinkParams.get(SplashConfig.getInstance().getConfigValue("hideAdParam"));
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
