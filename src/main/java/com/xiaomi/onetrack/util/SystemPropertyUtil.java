package com.xiaomi.onetrack.util;

import android.text.TextUtils;

/** A system property read through DeviceUtil's reflective getter, with a default. */
public final class SystemPropertyUtil {

    private SystemPropertyUtil() {
    }

    public static String getProperty(String key, String defaultValue) {
        String value = DeviceUtil.getSystemProperty(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
