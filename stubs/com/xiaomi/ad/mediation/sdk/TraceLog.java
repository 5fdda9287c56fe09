/* Stand-in for the ad SDK's trace sections (the SDK is not rebuilt): Android's trace. */
package com.xiaomi.ad.mediation.sdk;

import android.os.Trace;

public final class TraceLog {
    private TraceLog() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection(String name) {
        Trace.endSection();
    }
}
