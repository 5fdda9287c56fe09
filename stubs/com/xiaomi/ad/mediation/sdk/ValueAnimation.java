/* Stand-in for the ad SDK's keyframe animation (the SDK is not rebuilt): a value, its callback and its listeners. */
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.List;

public class ValueAnimation<K, A> {
    public interface AnimationListener {
        void onValueChanged();
    }

    private final List<AnimationListener> listeners = new ArrayList<>();
    protected ValueCallback2<A> valueCallback;
    protected A value;

    public ValueAnimation(A value) {
        this.value = value;
    }

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setValueCallback(ValueCallback2<A> callback) {
        valueCallback = callback;
        for (AnimationListener listener : listeners) {
            listener.onValueChanged();
        }
    }

    public A getValue() {
        return valueCallback != null ? valueCallback.getValue() : value;
    }
}
