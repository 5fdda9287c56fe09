package app.core.base.module.tools;

import android.content.Context;
import android.content.SharedPreferences;

import adbridge.core.HostState;

/** A persisted value, written at once when asked (commit) or in the background (apply). */
public final class CacheStore {

    private CacheStore() {
    }

    public static void save(String key, String value, boolean now) {
        SharedPreferences.Editor editor = HostState.getManager().getContext()
                .getSharedPreferences("cache_store", Context.MODE_PRIVATE).edit().putString(key, value);
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
