/* Stand-in for the ad SDK's animatable value of a layer (the SDK is not rebuilt): its start value as an animation. */
package com.xiaomi.ad.mediation.sdk;

public class AnimatableTransform {
    public float initialValue;

    public ValueAnimation<Float, Float> createAnimation() {
        return new ValueAnimation<>(initialValue);
    }
}
