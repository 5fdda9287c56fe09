/* Stand-in for the ad SDK's animation whose value comes from a callback only (the SDK is not rebuilt). */
package com.xiaomi.ad.mediation.sdk;

public class StaticValueAnimation<K, A> extends ValueAnimation<K, A> {
    @SuppressWarnings("unchecked")
    public StaticValueAnimation(ValueCallback2<?> callback) {
        super(null);
        valueCallback = (ValueCallback2<A>) callback;
    }
}
