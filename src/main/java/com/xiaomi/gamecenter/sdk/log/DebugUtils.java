package com.xiaomi.gamecenter.sdk.log;

import com.xiaomi.onetrack.util.Logger2;

/** Whether the SDK runs in debug mode: the project's debug switch. */
public class DebugUtils {

    private DebugUtils() {
    }

    public static boolean isDebug() {
        return Logger2.debug;
    }
}
