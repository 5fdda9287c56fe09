package com.device.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.device.AppKeyProvider;

import adbridge.core.HostState;
import app.config.loader.SplashConfig;
import app.nativeloader.DeviceIdManager;

/**
 * Device and app identity: AppKeyProvider's ids and stored values, and the values the reports add
 * (network, operator, app label, Wi-Fi name, the device UUID).
 */
public class DeviceInfo extends AppKeyProvider {

    private static Application app() {
        return HostState.getManager().getApplication();
    }

    /** 0 without a connection, 2 on Wi-Fi, 1 on another network. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    /** The SIM's operator by its MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 another or none. */
    public static int getOperatorType() {
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = phone == null ? null : phone.getSimOperator();
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /** The app's name as the launcher shows it. */
    public static String getAppLabel() {
        return app().getApplicationInfo().loadLabel(app().getPackageManager()).toString();
    }

    /** The id the system settings keep for the app (ANDROID_ID). */
    public static String getSettingsId() {
        return getCachedDeviceId();
    }

    /** The device UUID made from the device's ids and stored (DeviceIdManager). */
    public static String getOrCreateUuid() {
        return DeviceIdManager.getInstance().fetchDeviceId();
    }

    /** The stored session value (the debug screen's source field). */
    public static String getOrLoadValue() {
        return getSession();
    }

    public static String getDeviceKey() {
        return getCachedDeviceKey();
    }

    public static String computeDeviceHash() {
        return getHashId();
    }

    public static String getSystemInfo() {
        return getDeviceInfo();
    }

    /** The stored user id (the debug screen's uid field). */
    public static String getStoredUid() {
        return getStoredString();
    }

    /** The stored name (the debug screen's name choice, kept as its app value). */
    public static String getStoredName() {
        return getStoredToken();
    }

    /** The stored channel (the debug screen's path field). */
    public static String getKvValue(Context context) {
        return getChannel();
    }

    public static String getPackageName() {
        return app().getPackageName();
    }

    /** The app's key that signs its orders (the settings' "payAppKey"). */
    public static String getAppInfo() {
        return SplashConfig.getInstance().getConfigValue("payAppKey");
    }

    /** The name of the Wi-Fi network the device is on, or "". */
    @SuppressWarnings("deprecation")
    public static String getWifiSsid() {
        WifiManager wifi = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /** The stored user id, when the debug screen set one (the reports add it). */
    public static String getStoredIdentifier() {
        return getStoredString();
    }

    /** The stored session value, when the debug screen set one (the reports add it). */
    public static String getStoredSession() {
        return getSession();
    }

    /** The media stream's volume (0 to its maximum). */
    public static int getMediaVolume() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** How the device is charging: 0 not plugged in, else BatteryManager's BATTERY_PLUGGED_AC, _USB or _WIRELESS. */
    public static int getChargingType() {
        Intent battery = app().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    /** The battery's charge in percent. */
    public static int getBatteryLevel() {
        BatteryManager manager = (BatteryManager) app().getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
