package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

/** Opens the float ball's pages. Written only as far as the service client needs it; the FLOAT issue fills it. */
public class FloatMessageUtil {

    private FloatMessageUtil() {
    }

    /** Opens a page of the float ball's menu over the activity. */
    public static void open(Activity activity, String page, String params) {
    }

    /** The platform app's service asks for an action of the float ball. */
    public static void handleAction(Context context, String name, String value) {
    }
}
