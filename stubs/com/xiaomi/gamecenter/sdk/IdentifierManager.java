/*
 * Stand-in for the device's system identifier service (OAID from the phone's system, not rebuilt):
 * this device offers none, so the SDK falls back to the analytics SDK's OAID lookup.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

final class IdentifierManager {

    private IdentifierManager() {
    }

    /** Whether the system offers the identifier. */
    static boolean isSupported() {
        return false;
    }

    /** The system's identifier. */
    static String getOaid(Context context) {
        return "";
    }
}
