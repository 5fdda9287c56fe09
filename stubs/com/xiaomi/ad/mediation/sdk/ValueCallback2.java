/* Stand-in for the ad SDK's animation value callback (the SDK is not rebuilt): gives a value in place of the animated one. */
package com.xiaomi.ad.mediation.sdk;

public interface ValueCallback2<T> {
    T getValue();
}
