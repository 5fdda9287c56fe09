/*
 * Keeps channel strings in one private SharedPreferences file. getString returns "" for a missing
 * key, and putString saves with apply, which writes in the background.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** The SDK's stored channel values. */
public class ChannelPreference {

    private static final String FILE = "mi_sdk_channel";

    private ChannelPreference() {
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
