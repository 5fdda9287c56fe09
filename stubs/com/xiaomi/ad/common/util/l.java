/* Stand-in for the ad SDK's system property reader (the SDK is not rebuilt): android.os.SystemProperties. */
package com.xiaomi.ad.common.util;

public final class l {
    private l() {
    }

    /** The system property's value, "" when unset or unreadable. */
    public static String a(String name) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
