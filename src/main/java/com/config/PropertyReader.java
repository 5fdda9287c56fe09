/*
 * Reads configuration values through a native lookup and hands them to callers as plain strings.
 * Lookups run only while the HostState manager is started; otherwise they return an empty string.
 * getConfigValue builds on requestConfig: it fetches one JSON object and picks a single key from
 * it. A single static listener can be registered and is notified when release is called.
 */
package com.config;

import android.text.TextUtils;

import com.txfldd.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

import com.xiaomi.onetrack.util.Logger2;
import adbridge.core.HostState;
import app.text.decode.StringDecoder;

/**
 * Description 读取配置
 */
public final class PropertyReader {

    /**
     * Only one listener is kept: setListener replaces any earlier one, and release notifies only
     * the one set last.
     */
    private static ConfigListener listener;

    private PropertyReader() {
    }

    public static void init() {
        NativeBridge.initNative();
    }

    public static void release() {
        if (listener != null) {
            listener.onConfigChanged();
        }
    }

    /**
     * Native lookup of one property. It may return null, which requestConfig turns into an empty
     * string.
     */
    public native static String kAQNRosV(String property);


    public static String fetchConfig() {
        return requestConfig(StringDecoder.decode(new byte[]{}, 197));
    }

    public static String requestConfig(String param) {
        String uri = StringDecoder.decode(new byte[]{}, 20) + param;
        Logger2.log(StringDecoder.decode(new byte[]{}, 113), uri);

        // When the HostState manager has not started, the native call is skipped and the result is
        // empty.
        if (HostState.getManager().isStarted()) {
            String provideConfig = kAQNRosV(param);
            Logger2.log(StringDecoder.decode(new byte[]{}, 20),
                    StringDecoder.decode(new byte[]{}, 84) + param + StringDecoder.decode(new byte[]{}, 218) + provideConfig);
            return provideConfig != null ? provideConfig : "";
        }
        return "";
    }

    public static void setListener(ConfigListener configListener) {
        listener = configListener;
    }

    public interface ConfigListener {
        void onConfigChanged();
    }

    public static String getConfigValue(String key) {
        String value = "";
        // The whole config is fetched as one JSON object under a fixed parameter. A missing key,
        // an empty response and malformed JSON all give an empty string, so callers cannot tell
        // these cases apart.
        String dataJson = PropertyReader.requestConfig(StringDecoder.decode(new byte[]{}, 115));
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                if (jsonObject.has(key)) {
                    // Appending an empty string turns numbers, booleans or nested objects into
                    // text, so 3 becomes "3".
                    value = jsonObject.get(key) + "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 148) + key + StringDecoder.decode(new byte[]{}, 14) + value);

        return value;
    }
}
