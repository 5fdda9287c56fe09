/* Stand-in for the ad SDK's animation drawable (the SDK is not rebuilt): whether layers merge their paths, and its composition. */
package com.bytedance.adsdk.lottie;

import com.xiaomi.ad.mediation.sdk.Composition;

public class v {
    public boolean mergePaths;
    public Composition composition = new Composition();

    public boolean l() {
        return mergePaths;
    }

    public Composition w() {
        return composition;
    }
}
