/*
 * Sends Umeng analytics events enriched with device identifiers and timing data. init must run
 * first: it records startTime, configures the Umeng SDKs and registers a crash client. Later calls
 * such as reportEvent, reportLevelEvent and trackStage build a parameter map through
 * buildDurationParams. That map goes to sendEvent, which merges device fields again through
 * buildEventParams before calling MobclickAgent. The static fields startTime, initialized and
 * channel are shared by all callers.
 */
package app.analytics.api.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.device.util.DeviceInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import adbridge.core.StatsReporter;
import adbridge.core.HostState;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.PropertyReader;
import app.core.sdk.device.events.EventCore;
import app.crash.client.CrashClient;

public class UmengReporter {
    private static String channel = "";

    public static final String logTag  = StringDecryptor.decode(new byte[]{}, 217);
    /**
     * Set once in init; buildDurationParams measures elapsed milliseconds from it.
     */
    private static long startTime;
    /**
     * Guards init so a second call returns without reconfiguring the SDKs.
     */
    private static boolean initialized;


    /**
     * Duration fields are added first and extras after, so an extras key with the same name
     * replaces the computed value.
     */
    public static void reportEvent(String tag, Map<String, Object> extras) {
        HashMap<String, Object> eventParams = buildDurationParams(tag, 0);
        if (extras != null) {
            eventParams.putAll(extras);
        }

        sendEvent(tag, eventParams);
    }

    /**
     * Device fields are written before the caller's entries, so a caller key that collides with
     * one of them wins. Identifier and session are added only when non-empty.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> params) {
        HashMap out = new HashMap();
        out.put( StringDecryptor.decode(new byte[]{}, 149), DeviceInfo.getSettingsId());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredIdentifier())) {
            out.put( StringDecryptor.decode(new byte[]{}, 102), DeviceInfo.getStoredIdentifier());
        }

        if (!TextUtils.isEmpty(DeviceInfo.getStoredSession())) {
            out.put( StringDecoder.decode(new byte[]{}, 101), DeviceInfo.getStoredSession());
        }

        out.put( StringDecryptor.decode(new byte[]{}, 254), DeviceInfo.getUniqueAppId());
        if (params != null) {
            Iterator e = params.keySet().iterator();
            while (e.hasNext()) {
                String key = (String)e.next();
                out.put(key, params.get(key));
            }
        }

        return out;
    }

    /**
     * A non-zero secondsElapsed is reported as given, while zero falls back to time since
     * StatsReporter's start.
     */
    public static void reportLevelEvent(String tag, int secondsElapsed) {
        Log.i( StringDecryptor.decode(new byte[]{}, 215),  StringDecryptor.decode(new byte[]{}, 130) + tag);
        sendEvent(tag, buildDurationParams(tag, secondsElapsed));
    }

    private static HashMap<String, Object> buildDurationParams(String tag, int secondsElapsed) {
        HashMap params = buildBaseParams(null);
        // Milliseconds since init, with negative results clamped to zero below.
        int elapsed = (int)(System.currentTimeMillis() - startTime);
        if (elapsed < 0) {
            elapsed = 0;
        }

        params.put( StringDecoder.decode(new byte[]{}, 23), Integer.valueOf(elapsed));
        int seconds = 0;
        if (secondsElapsed != 0) {
            seconds = secondsElapsed;
        } else {
            // The cast to int happens before dividing by 1000, so 25,000 ms yields 25.
            seconds = (int)(System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000;
        }

        // reported seconds are capped at 40
        if (seconds > 40) {
            // The capped branch uses different keys from the uncapped one and adds one extra
            // entry, so 55 seconds is sent as 40 under these keys, while 12 seconds goes under the
            // else-branch keys.
            params.put( StringDecoder.decode(new byte[]{}, 187), Integer.valueOf(40));
            params.put( StringDecoder.decode(new byte[]{}, 32), "" + 40);
            params.put( StringDecoder.decode(new byte[]{}, 4),  StringDecoder.decode(new byte[]{}, 14));
        } else {
            params.put( StringDecoder.decode(new byte[]{}, 156), Integer.valueOf(seconds));
            params.put( StringDecryptor.decode(new byte[]{}, 74), "" + seconds);
        }

        return params;
    }

    public static void sendEvent(String tag, Map<String, Object> extras) {
        Log.i( StringDecoder.decode(new byte[]{}, 196),  StringDecoder.decode(new byte[]{}, 211) + tag +  StringDecryptor.decode(new byte[]{}, 44) + extras);
        // With no host context the event is dropped silently after the log line.
        Context context = HostState.getManager().getContext();
        if (context != null) {
            if (extras != null) {
                // A non-null map is re-merged with device fields before sending; a null map sends
                // a bare event name.
                HashMap params = buildEventParams(extras);
                MobclickAgent.onEventObject(context, tag, params);
            } else {
                MobclickAgent.onEvent(context, tag);
            }
        }

    }

    /**
     * Same merge as buildEventParams but taking String values and using separately produced key
     * names.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        HashMap out = new HashMap();
        out.put( StringDecoder.decode(new byte[]{}, 19), DeviceInfo.getSettingsId());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredIdentifier())) {
            out.put( StringDecryptor.decode(new byte[]{}, 1), DeviceInfo.getStoredIdentifier());
        }

        if (!TextUtils.isEmpty(DeviceInfo.getStoredSession())) {
            out.put( StringDecryptor.decode(new byte[]{}, 82), DeviceInfo.getStoredSession());
        }

        out.put( StringDecoder.decode(new byte[]{}, 227), DeviceInfo.getUniqueAppId());
        if (params != null) {
            Iterator e = params.keySet().iterator();
            while (e.hasNext()) {
                String key = (String)e.next();
                out.put(key, params.get(key));
            }
        }

        return out;
    }

    public static void reportError(String errorInfo) {
        Log.d( StringDecoder.decode(new byte[]{}, 21),  StringDecryptor.decode(new byte[]{}, 153) + errorInfo);
        // Without an EventCore instance the error is only logged, not reported.
        if (EventCore.instance != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put( StringDecryptor.decode(new byte[]{}, 2), errorInfo);
            params.put( StringDecryptor.decode(new byte[]{}, 111),  StringDecoder.decode(new byte[]{}, 9));
            EventCore.instance.onEvent( StringDecoder.decode(new byte[]{}, 231), params);
        }

    }

    public static void init(Context context) {
        if (!initialized) {
            // The flag is set before any SDK call, so a failure later in init is not retried by
            // calling init again.
            initialized = true;
            startTime = System.currentTimeMillis();
            UMGameAgent.init(context);
            // Channel and app key come from PropertyReader, and the cached device id is passed to
            // UMConfigure.
            String umengChannel = PropertyReader.getPrimaryContainer(context,  StringDecryptor.decode(new byte[]{}, 107));
            String umengKey = PropertyReader.getPrimaryContainer(context,  StringDecryptor.decode(new byte[]{}, 110));
            String deviceId = DeviceInfo.getCachedDeviceId();
            String tag =  StringDecryptor.decode(new byte[]{}, 252);
            String message =  StringDecryptor.decode(new byte[]{}, 193) + deviceId;
            Logger2.log(tag, message);
            UMConfigure.init(context, umengChannel, deviceId, 1, umengKey);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setProcessEvent(true);
            // Manual page mode means page views are recorded only where code reports them
            // explicitly.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            initCrashHandler();
        }
    }

    // registers the crash client through reflection
    private static void initCrashHandler() {
        try {
            CrashClient clientClass = new CrashClient();
            // The crash SDK class and its static setter are looked up by name, and invoke gets a
            // null receiver because the method is static.
            Class crashSdkClass = Class.forName( StringDecoder.decode(new byte[]{}, 41));
            Method setClientMethod = crashSdkClass.getMethod( StringDecryptor.decode(new byte[]{}, 213), new Class[]{ICrashClient.class});
            setClientMethod.invoke(null, new Object[]{clientClass});
            String tag =  StringDecoder.decode(new byte[]{}, 24);
            String message =  StringDecryptor.decode(new byte[]{}, 149);
            Logger2.log(tag, message);
        } catch (Throwable cause) {
            cause.printStackTrace();
            String tag =  StringDecryptor.decode(new byte[]{}, 223);
            String message =  StringDecryptor.decode(new byte[]{}, 60) + cause;
            Logger2.log(tag, message);
        }

    }

    public static void trackStage(String stageName) {
        // For one specific stage name, the current Wi-Fi SSID is stored in the static channel
        // field before the event is sent.
        if ( StringDecoder.decode(new byte[]{}, 146).equals(stageName)) {
            channel = DeviceInfo.getWifiSsid();
        }

        sendEvent(stageName, buildDurationParams(stageName, 0));
    }
}
