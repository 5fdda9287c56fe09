package com.xiaomi.gamecenter.sdk.anti;

/** The anti-addiction SDK's switches. */
public class MiAntiConstants {

    /** Whether this SDK runs the anti-addiction checks itself (else the platform app's service does). */
    public static boolean antiEnabled = true;

    private MiAntiConstants() {
    }
}
