/* Stand-in for the ad SDK's dimension constants (the SDK is not rebuilt). */
package com.xiaomi.ad.mediation.sdk;

public final class Dimens {
    public static final int BASE_UNIT = 1000;
    public static final int RETRY_LIMIT = 3;

    private Dimens() {
    }
}
