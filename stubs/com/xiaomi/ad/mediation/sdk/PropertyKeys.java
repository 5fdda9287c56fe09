/* Stand-in for the ad SDK's animatable property keys (the SDK is not rebuilt). */
package com.xiaomi.ad.mediation.sdk;

public final class PropertyKeys {
    public static final Float TIME_REMAP = 10f;

    private PropertyKeys() {
    }
}
