package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;

/** Applies the game's config from the init answer: whether this SDK runs the anti-addiction checks itself. */
public class AsyncInitUtils {

    private AsyncInitUtils() {
    }

    public static void handleInitResult(JSONObject json, MiAppInfo appInfo) {
        JSONObject config = json.optJSONObject("initConfig");
        if (config != null && config.has("antiEnabled")) {
            MiAntiConstants.antiEnabled = config.optBoolean("antiEnabled");
        }
    }
}
