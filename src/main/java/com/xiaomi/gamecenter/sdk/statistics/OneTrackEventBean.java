/*
 * Builds the parameters of a page or click event: the Builder gathers up to four optional strings,
 * build() copies them into a fixed bean, and toParams() turns them into a map that
 * DataCollectFactory.trackClick or trackPV sends after adding fuid.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.HashMap;
import java.util.Map;

/** A page or click event of the SDK's screens: the page's name and id, and the event's name and id. */
public class OneTrackEventBean {

    private final String curpageName;
    private final String curpageId;
    private final String curpageEventName;
    private final String curpageEventId;

    private OneTrackEventBean(Builder builder) {
        curpageName = builder.curpageName;
        curpageId = builder.curpageId;
        curpageEventName = builder.curpageEventName;
        curpageEventId = builder.curpageEventId;
    }

    /** The event's parameters; the values left unset are left out. */
    public Map<String, Object> toParams() {
        // Each call makes a new map, so the fuid the tracker puts into it never reaches the bean
        // or a later call.
        Map<String, Object> params = new HashMap<>();
        // Unset values are left out instead of being sent as null, so a bean built with only
        // curpageName gives a one-entry map.
        OneTrackNumBean.putIfSet(params, "curpageName", curpageName);
        OneTrackNumBean.putIfSet(params, "curpageId", curpageId);
        OneTrackNumBean.putIfSet(params, "curpageEventName", curpageEventName);
        OneTrackNumBean.putIfSet(params, "curpageEventId", curpageEventId);
        return params;
    }

    public static class Builder {
        private String curpageName;
        private String curpageId;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String curpageName) {
            this.curpageName = curpageName;
            return this;
        }

        public Builder curpageId(String curpageId) {
            this.curpageId = curpageId;
            return this;
        }

        public Builder curpageEventName(String curpageEventName) {
            this.curpageEventName = curpageEventName;
            return this;
        }

        public Builder curpageEventId(String curpageEventId) {
            this.curpageEventId = curpageEventId;
            return this;
        }

        /**
         * Each build copies the builder's current values, so one builder can yield several beans.
         */
        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
