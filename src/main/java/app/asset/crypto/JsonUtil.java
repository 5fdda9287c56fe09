package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import adbridge.core.HostState;

/**
 * The persistent store with (key, sub-key) pairs: one SharedPreferences file per key, the sub-key
 * as its entry.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    private static SharedPreferences prefs(String key) {
        return HostState.getManager().getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, String subKey, int defValue) {
        return prefs(key).getInt(subKey, defValue);
    }

    public static String getString(String key, String subKey, String defValue) {
        return prefs(key).getString(subKey, defValue);
    }

    public static void putString(String key, String subKey, String value) {
        prefs(key).edit().putString(subKey, value).apply();
    }

    public static boolean contains(String key, String subKey) {
        return prefs(key).contains(subKey);
    }

    public static long getLong(String key, String subKey, long defValue) {
        return prefs(key).getLong(subKey, defValue);
    }

    public static void putLong(String key, String subKey, long value) {
        prefs(key).edit().putLong(subKey, value).apply();
    }

    public static void put(String key, String subKey, String value) {
        putString(key, subKey, value);
    }

    /** Keeps a record under the key: e.g. the file a URL was downloaded to. */
    public static void record(String key, String subKey, String value) {
        put(key, subKey, value);
    }

    /** A JSON object's names and values (as text). */
    public static java.util.Map<String, String> parse(String json) throws org.json.JSONException {
        org.json.JSONObject object = new org.json.JSONObject(json);
        java.util.Map<String, String> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> names = object.keys(); names.hasNext(); ) {
            String name = names.next();
            map.put(name, object.optString(name));
        }
        return map;
    }
}
