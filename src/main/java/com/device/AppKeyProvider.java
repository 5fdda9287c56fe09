package com.device;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import com.xiaomi.gamecenter.sdk.utils.MD5;

import adbridge.core.HostState;

/**
 * The debug screen's stored values (one SharedPreferences file of the application) and the device's
 * and app's identity values.
 */
public class AppKeyProvider {

    private static final String PREFS = "app_keys";

    private static SharedPreferences prefs() {
        return app().getSharedPreferences(PREFS, Application.MODE_PRIVATE);
    }

    private static Application app() {
        return HostState.getManager().getApplication();
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getStoredString() {
        return get("value");
    }

    public static void saveValue(String value) {
        put("value", value);
    }

    public static String getSession() {
        return get("session");
    }

    public static void saveDeviceKey(String value) {
        put("session", value);
    }

    public static String getFirstValue() {
        return get("first");
    }

    public static void setFirstValue(String value) {
        put("first", value);
    }

    public static String getStoredValue() {
        return get("stored");
    }

    public static void setStoredValue(String value) {
        put("stored", value);
    }

    public static String getPrimaryValue() {
        return get("primary");
    }

    public static void setPrimaryValue(String value) {
        put("primary", value);
    }

    public static String getSavedFlag() {
        return get("third");
    }

    public static void setThirdValue(String value) {
        put("third", value);
    }

    public static String getSavedTag() {
        return get("tag");
    }

    public static void saveTag(String value) {
        put("tag", value);
    }

    public static String getSecondValue() {
        return get("second");
    }

    public static void setSecondValue(String value) {
        put("second", value);
    }

    public static String getChannel() {
        return get("channel");
    }

    public static void saveChannel(String value) {
        put("channel", value);
    }

    public static String getStoredToken() {
        return get("app_value");
    }

    public static void saveAppValue(String value) {
        put("app_value", value);
    }

    /** The attributes the statistics tracker adds to each event: the debug screen's first, second and third choices. */
    public static String getPrimaryAttribute() {
        return getFirstValue();
    }

    public static String getSecondaryAttribute() {
        return getSecondValue();
    }

    public static String getTertiaryAttribute() {
        return getSavedFlag();
    }

    /** Added when set: the debug screen's type and region choices. */
    public static String getOptionalAttribute() {
        return getSavedTag();
    }

    public static String getExtraAttribute() {
        return getStoredValue();
    }

    public static int getSavedInt() {
        return prefs().getInt("mode", 0);
    }

    public static void saveMode(int mode) {
        prefs().edit().putInt("mode", mode).apply();
    }

    /** A random UUID made at the first call and stored. */
    public static String getInstallId() {
        String id = get("install_id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            put("install_id", id);
        }
        return id;
    }

    /** A UUID made from ANDROID_ID at the first call and stored. */
    public static String getOrFetchDeviceId() {
        String id = get("device_id");
        if (id.isEmpty()) {
            id = UUID.nameUUIDFromBytes(getCachedDeviceId().getBytes(StandardCharsets.UTF_8)).toString();
            put("device_id", id);
        }
        return id;
    }

    /** The MD5 hex of the device id. */
    public static String getHashId() {
        return digest("MD5", getOrFetchDeviceId());
    }

    /** ANDROID_ID, or "" where there is none. */
    public static String getCachedDeviceId() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** The hardware serial number, or "" where the app may not read it. */
    public static String getSerial() {
        try {
            String serial = Build.getSerial();
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The SHA-1 hex of the device id, made at the first call and stored. */
    public static String getCachedDeviceKey() {
        String key = get("device_key_hash");
        if (key.isEmpty()) {
            key = digest("SHA-1", getOrFetchDeviceId());
            put("device_key_hash", key);
        }
        return key;
    }

    /** Manufacturer, model and Android release. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** The package name. */
    public static String getUniqueAppId() {
        return app().getPackageName();
    }

    /** The app's version name, or "" where the package is not found. */
    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** The app's version code, or 0 where the package is not found. */
    public static long getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.getLongVersionCode() : 0;
    }

    /** The id the device id is made from first: ANDROID_ID. */
    public static String getPreferredId() {
        return getCachedDeviceId();
    }

    /** The phone's IMEI (before Android 8.0), or "" where the app may not read it. */
    @SuppressWarnings("deprecation")
    public static String getLegacyId() {
        try {
            TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
            String id = phone == null ? null : phone.getDeviceId();
            return id != null ? id : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The device's name in its build (Build.DEVICE), added to the ids the device id is made from. */
    public static String getDeviceTag() {
        return Build.DEVICE;
    }

    /** The hardware serial number. */
    public static String getHardwareId() {
        return getSerial();
    }

    /** The Wi-Fi MAC address, or "" where there is none. */
    @SuppressWarnings("deprecation")
    public static String getAlternateId() {
        WifiManager wifi = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac != null ? mac : "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** A vendor's id, kept in the secure settings under the given name; "" where there is none. */
    public static String getVendorId(String name) {
        String id = Settings.Secure.getString(app().getContentResolver(), name);
        return id != null ? id : "";
    }

    /** The system's id for the app (ANDROID_ID, from Android 8.0 one per signing key). */
    public static String getSystemId() {
        return getCachedDeviceId();
    }

    /** The build's tags (Build.TAGS), added to the system id. */
    public static String getSystemTag() {
        return Build.TAGS != null ? Build.TAGS : "";
    }

    /** The last resort: the stored install id. */
    public static String getFallbackId() {
        return getInstallId();
    }

    /** The text XOR-ed with the key's bytes (repeated), Base64; an empty key leaves the bytes as they are. */
    public static String encryptWithKeys(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length && k.length > 0; i++) {
            data[i] ^= k[i % k.length];
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static PackageInfo packageInfo() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String digest(String algorithm, String text) {
        try {
            return MD5.toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
