package com.xiaomi.onetrack.scheduler;

/** Writes one event to the offline cache off the caller's thread. */
public class PostEventTask implements Runnable {
    public final String action;
    public final String event;

    public PostEventTask(String action, String event) {
        this.action = action;
        this.event = event;
    }

    @Override
    public void run() {
        OfflineEventStore.saveEvent(action, event);
    }
}
