/* Stand-in for the ad SDK's logger (the SDK is not rebuilt): Android's log. */
package com.xiaomi.ad.common.util;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
