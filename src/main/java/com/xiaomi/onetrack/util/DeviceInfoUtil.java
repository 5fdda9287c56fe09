package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

import app.config.loader.SplashConfig;

/** Device and locale facts for the events, and the switches the report config locks. */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    // The checks before each request: the named feature is switched off by the locked block.

    public static boolean isLimited(String name) {
        return DeviceInfo.getInstance().isLocked(name);
    }

    public static boolean isFlagSet(String name) {
        return DeviceInfo.getInstance().isLocked(name);
    }

    public static boolean check(String name) {
        return DeviceInfo.getInstance().isLocked(name);
    }

    public static boolean isDisabled(String name) {
        return DeviceInfo.getInstance().isLocked(name);
    }

    public static boolean isRestricted(String name) {
        return DeviceInfo.getInstance().isLocked(name);
    }

    /** Whether the device names its region (a system property). */
    public static boolean isInternationalFlagSet() {
        return !TextUtils.isEmpty(DeviceUtil.getRegionProp());
    }

    /** Whether the device's region lies outside mainland China. */
    public static boolean isInternationalDevice() {
        return isInternationalFlagSet() && !"CN".equalsIgnoreCase(DeviceUtil.getRegionProp());
    }

    public static boolean isInternational() {
        return isInternationalDevice();
    }

    /** A device with the vendor's ROM, whose OAID provider answers. */
    public static boolean isSupportedDevice() {
        return !TextUtils.isEmpty(DeviceUtil.getRomName(AppContext.getContext()));
    }

    public static String getExperimentId() {
        return SplashConfig.getInstance().getConfigValue("oneTrackExperimentId");
    }

    public static String getRegion() {
        String region = DeviceUtil.getRegionProp();
        return TextUtils.isEmpty(region) ? getCountry() : region;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetType(AppContext.getContext()).toString();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return DeviceUtil.getModel();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The build of the system the device runs. */
    public static String getVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
