/*
 * Static entry points for the host that forward ad calls to shared singletons: AdController for
 * setup, banner size and result reports, and AdViewManager for ad state, slots, banners and
 * lookups. HostState supplies the app context and the current activity. ReportClient handles
 * channel reports. Every method is static and keeps no state of its own, so any order rules come
 * from the managers it calls.
 */
package com.ads;

import android.content.Intent;
import android.os.Looper;

import com.norrorio.WebViewActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import adbridge.core.HostState;
import app.ad.sdk.support.report.ReportClient;
import app.ad.sdk.support.report.config.ChannelReporter;
import app.asset.crypto.ScreenSize;
import app.asset.crypto.ScreenSizeLoader;
import app.asset.crypto.EventReporter;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.MainHandler;
import app.ad.view.AdContext;
import app.ad.view.AdController;
import app.ad.view.AdEvent;
import app.ad.view.AdViewManager;
import app.text.decode.StringDecoder;

public final class AdApi {

    public static void initSdk() {
        AdController.getInstance().init();
    }

    /**
     * True only when the caller runs on the thread that owns the main looper, i.e. the UI thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Logs the URL and then opens it in WebViewActivity, passing the URL as an extra.
     */
    public static void openPageActivity(String url) {
        String logMsg = StringDecoder.decode(new byte[]{}, 116) + url;
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 212), logMsg);
        // The intent is built with the host's context but started from the last activity, and
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when that context is not an activity.
        Intent webIntent = new Intent(HostState.getManager().getContext(), WebViewActivity.class);
        webIntent.putExtra(StringDecoder.decode(new byte[]{}, 48), url);
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HostState.getManager().getLastActivity().startActivity(webIntent);
    }

    /**
     * Returns the manager's load state value unchanged.
     */
    public static int getAdCount() {
        return AdViewManager.getManager().getLoadState();
    }

    public static void updateBanner(int w, int h) {
        AdController.getInstance().setBannerSize(w, h);
    }

    /**
     * Looks up the event stored for this ad type and returns its status.
     */
    public static int getAdStatus(int adType) {
        AdEvent event = AdViewManager.getManager().getAdInfo(adType);
        return event.getStatus();
    }

    /**
     * Builds a new map on each call, holding the screen width and height as decimal strings, e.g.
     * 1080 becomes "1080".
     */
    public static HashMap<String, String> collectDeviceInfo() {
        ScreenSize adSettings = ScreenSizeLoader.load(HostState.getManager().getContext());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(new byte[]{}, 220), String.valueOf(adSettings.getWidth()));
        map.put(StringDecoder.decode(new byte[]{}, 153), String.valueOf(adSettings.getHeight()));
        return map;
    }

    /**
     * Shows the banner; releaseAll below is the matching call that hides it.
     */
    public static void flushPending() {
        AdViewManager.getManager().showBanner();
    }

    /**
     * Returns 0 when no reporter is installed. Otherwise the channel's validity check is passed
     * along with the params, and the result is 1 only when the report call returns true.
     */
    public static int checkAndReport(String channel, String params) {
        ChannelReporter reporter = ReportClient.instance;
        if (reporter == null) {
            return 0;
        }
        boolean isValid = reporter.isValid(channel);
        return ReportClient.instance.report(isValid, channel, params) ? 1 : 0;
    }

    public static void setAdSlot(java.lang.String listenString) {
        AdViewManager.getManager().onMessage(listenString);
    }

    public static void loadAd(java.lang.String onAdLoadedStr, boolean isShowLoading, int adType) {
        AdViewManager.getManager().updateAdState(onAdLoadedStr, isShowLoading, adType);
    }

    /**
     * The slot must not be null, because contains is called on it before anything is posted.
     */
    public static void checkAdAvailability(String slot) {
        // 广告位包含特定标记时延迟100毫秒再处理
        final int delayTime = (slot.contains(StringDecoder.decode(new byte[]{}, 211))) ? 100 : 0;
        // Runs on the main handler in both cases, so the parse and the open always happen on that
        // handler's thread, either at once or after 100 ms.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<AdEvent> list = AdViewManager.getManager().parseAdEvents(slot);
                // Only the first parsed event's type is reported, and only when the list is
                // non-empty; openAd is still called when nothing was parsed.
                if (list != null && list.size() > 0) {
                    EventReporter.reportIsHasAdEvent(HostState.getManager().getContext(), list.get(0).getType());
                }
                AdViewManager.getManager().openAd(slot);
            }
        }, delayTime);
    }

    public static void releaseAll() {
        AdViewManager.getManager().hideBanner();
    }

    /**
     * The same as loadAd with ad type 0.
     */
    public static void loadAdNoDelay(String activationCode, boolean isExactType) {
        AdViewManager.getManager().updateAdState(activationCode, isExactType, 0);
    }

    public static void onEventLog(String eventId, String eventData) {

    }

    public static void clearSlot(java.lang.String dismissListenString) {
        AdViewManager.getManager().clearTimeoutAd(dismissListenString);
    }

    /**
     * Returns 1 only when the config string validates and the manager accepts the new ad source;
     * any other case gives 0.
     */
    public static int registerAd(String configStr) {
        AdContext newAdContext = new AdContext();
        if (newAdContext.validate(configStr)) {
            boolean reg = AdViewManager.getManager().loadAdSource(newAdContext);
            return reg ? 1 : 0;
        }
        return 0;
    }

    /**
     * Despite the method name, this returns the manager's status value for the type.
     */
    public static int getRewardCount(int adType) {
        return AdViewManager.getManager().getAdStatus(adType);
    }

    /**
     * Strips two patterns from the result and logs it. It then tries to parse it as JSON to find a
     * stored ad event, and reports either that event's JSON or the stripped text.
     */
    public static void handleResponse(int statusCode, java.lang.String resultContent) {
        // replaceAll treats its first argument as a regular expression, so the decoded patterns
        // are matched as regex, not as literal text.
        String replaceContent = resultContent.replaceAll(StringDecoder.decode(new byte[]{}, 101), "");
        replaceContent = replaceContent.replaceAll(StringDecoder.decode(new byte[]{}, 105), "");
        String logMsg = StringDecoder.decode(new byte[]{}, 35) + statusCode + StringDecoder.decode(new byte[]{}, 6) + replaceContent;
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 8), logMsg);
        AdEvent adEvent = null;
        try {
            JSONObject config = new JSONObject(replaceContent);
            // The presence check and the read use different keys; if the second key is missing,
            // getString throws JSONException, which is caught here and leaves adEvent null.
            if (config.has(StringDecoder.decode(new byte[]{}, 28))) {
                // A non-numeric id makes Integer.valueOf throw NumberFormatException, which this
                // catch block does not handle.
                int id = Integer.valueOf(config.getString(StringDecoder.decode(new byte[]{}, 190)));
                AdViewManager manager = AdViewManager.getManager();
                adEvent = manager.getAdInfo(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = replaceContent;
        if (adEvent != null) {
            content = adEvent.toJsonString();
        }
        // Runs even when parsing failed, and then passes a null event along with the stripped
        // text.
        AdController.getInstance().report(statusCode, content, adEvent);
    }

    public static void setAdLimit(String adType, int limitCount) {
        AdViewManager.getManager().onAdStateChanged(adType, limitCount);
    }

    public static void logPageView(String pageId) {
        AdViewManager.getManager().loadAd(pageId);
    }

    public static void setUserTag(String adType) {
        AdViewManager.getManager().checkAd(adType);
    }

    public static void trackEvent(java.lang.String adId) {
        AdViewManager.getManager().closeAd(adId);
    }

    public static void onIntEvent(int eventType) {

    }
}
