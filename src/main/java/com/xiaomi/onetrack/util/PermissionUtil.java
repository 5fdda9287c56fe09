package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether the app holds the phone permissions that the device ids need. */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /** READ_PHONE_NUMBERS from Android 8 on; before it READ_PHONE_STATE covered the numbers too. */
    public static boolean hasPhoneNumbersPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPhoneStatePermission(context);
    }
}
