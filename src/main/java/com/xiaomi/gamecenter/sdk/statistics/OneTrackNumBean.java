/*
 * Builds the parameters of a counted event: the Builder gathers num and three optional strings,
 * build() copies them into a fixed bean, and toParams() makes a new map each call that
 * DataCollectFactory.trackNum sends.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.HashMap;
import java.util.Map;

/** A counted SDK event: its number, and the step, event type and stack that go with it. */
public class OneTrackNumBean {

    private final int num;
    private final String step;
    private final String eventType;
    private final String exStack;

    private OneTrackNumBean(Builder builder) {
        num = builder.num;
        step = builder.step;
        eventType = builder.eventType;
        exStack = builder.exStack;
    }

    /** The event's parameters; the values left unset are left out. */
    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        // num is always present, and is 0 when the builder never set it, unlike the string keys.
        params.put("num", num);
        putIfSet(params, "step", step);
        putIfSet(params, "eventType", eventType);
        putIfSet(params, "exStack", exStack);
        return params;
    }

    /**
     * Also used by OneTrackEventBean: the key goes in only for a non-null value, so an empty
     * string is still put.
     */
    static void putIfSet(Map<String, Object> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public static class Builder {
        private int num;
        private String step;
        private String eventType;
        private String exStack;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
