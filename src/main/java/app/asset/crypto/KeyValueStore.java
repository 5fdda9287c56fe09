package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import adbridge.core.HostState;

/**
 * The app's key-value store (MMKV in the app: the AAR needs its native library, so here one
 * SharedPreferences file). As in MMKV, a key holds one value whatever its type: every value is kept
 * as text, and a value that does not read as the type asked for gives the default.
 */
public class KeyValueStore {

    private static final String FILE = "mmkv.default";
    private static final Store STORE = new Store();

    /** The store itself, as MMKV hands it out. */
    public static final class Store {
        private Store() {
        }

        public void putString(String key, String value) {
            prefs().edit().putString(key, value).apply();
        }

        public String getString(String key, String defValue) {
            return prefs().getString(key, defValue);
        }
    }

    private static SharedPreferences prefs() {
        return HostState.getManager().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Store getMMKV() {
        return STORE;
    }

    public static String getString(String key, String defValue) {
        return STORE.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        STORE.putString(key, value);
    }

    public static int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public static long getLong(String key, long defValue) {
        try {
            return Long.parseLong(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, String.valueOf(defValue));
        return "true".equals(value) || (!"false".equals(value) && defValue);
    }
}
