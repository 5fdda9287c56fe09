package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

import com.xiaomi.onetrack.util.Logger2;

/** The game-platform SDK's name for the project's logger; the one-argument forms log under the SDK's tag. */
public class Logger extends Logger2 {

    public static final String DEF_TAG = "MiGameSDK";

    public static void d(String msg) {
        d(DEF_TAG, msg);
    }

    public static void i(String msg) {
        i(DEF_TAG, msg);
    }

    public static void e(String msg) {
        e(DEF_TAG, msg);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
