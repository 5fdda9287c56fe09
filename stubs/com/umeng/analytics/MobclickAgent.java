/* Stand-in for the Umeng analytics SDK's agent (not rebuilt): keeps the events, pages and sign-ins it is given (StandIn). */
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Each method here only appends its arguments to StandIn's list and sends nothing, unlike Umeng's
 * agent, which reports what it is given to Umeng's analytics service.
 */
public class MobclickAgent {

    public enum PageMode {
        LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        StandIn.keep("setPageCollectionMode", mode);
    }

    public static void onEvent(Context context, String eventId) {
        StandIn.keep("onEvent", eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        StandIn.keep("onEventObject", eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        StandIn.keep("onEventValue", eventId, params, value);
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        StandIn.keep("setFirstLaunchEvent", events);
    }

    public static void onResume(Context context) {
        StandIn.keep("onResume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        StandIn.keep("onPause", context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        StandIn.keep("onKillProcess", context.getClass().getName());
    }

    public static void onPageStart(String page) {
        StandIn.keep("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        StandIn.keep("onPageEnd", page);
    }

    public static void onProfileSignIn(String id) {
        StandIn.keep("onProfileSignIn", id);
    }

    public static void onProfileSignIn(String provider, String id) {
        StandIn.keep("onProfileSignIn", provider, id);
    }

    public static void onProfileSignOff() {
        StandIn.keep("onProfileSignOff");
    }
}
