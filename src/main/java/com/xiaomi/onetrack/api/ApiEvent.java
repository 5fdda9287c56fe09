/*
 * Immutable value holding an event that an API caller hands in: its name and ids, its channel and
 * its time, all set once in the constructor and only read back through the getters.
 */
package com.xiaomi.onetrack.api;

/** An event that an API caller hands in with its own ids, time and channel. */
public class ApiEvent {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String subscriberId;
    private final String simSerial;
    /**
     * Kept exactly as the caller passed it, with no check of its unit or range.
     */
    private final long eventTime;

    /**
     * No argument is checked, so any string may be null and is returned as such.
     */
    public ApiEvent(String eventName, String appId, String channel, String subscriberId, String simSerial, long eventTime) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.subscriberId = subscriberId;
        this.simSerial = simSerial;
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getSimSerial() {
        return simSerial;
    }

    public long getEventTime() {
        return eventTime;
    }
}
