package com.xiaomi.onetrack.api;

/** Receives the events kept in the offline cache, one call each. */
public interface UploadListener {
    void onEvent(String type, String event);
}
