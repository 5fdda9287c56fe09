/* Stand-in for the ad SDK's range annotation (the SDK is not rebuilt). */
package com.bytedance.component.sdk.annotation;

public @interface FloatRange {
    double from();

    double to();
}
