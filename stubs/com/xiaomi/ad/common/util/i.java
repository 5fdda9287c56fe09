/* Stand-in for the ad SDK's key-value store (the SDK is not rebuilt): one SharedPreferences file. */
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class i {
    private final SharedPreferences prefs;

    public i(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The value of a key, or the default. */
    public String a(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** Keeps a value under a key. */
    public void b(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
