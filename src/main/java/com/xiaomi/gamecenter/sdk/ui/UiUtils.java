package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.Toast;

/** The SDK's screen helpers. */
public class UiUtils {

    private UiUtils() {
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
