/*
 * Holds one tracked entry with its cache row id, retry count, type, timestamp and status. The
 * string fields default to empty, except name, which starts null. isValid accepts a record only
 * when name, content and extra are all non-empty.
 */
package com.xiaomi.onetrack.bean;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.text.decode.StringDecoder;

public class EventRecord {

    //Event ID
    private String eventId = "";

    //Row id in the ad-monitor cache
    private int id;

    //Pings tried so far
    private int retryCount;

    //Event Type
    private int type;

    //Event Name
    private String name;

    //Event time
    private long timestamp;

    //Event Content
    private String content = "";

    //Event Extension
    private String extra = "";

    //Event Status
    private int status = 0;

    public String getEventId() {
        return eventId;
    }

    public static final int KIND_FIRST = 0;
    public static final int KIND_SECOND = 1;
    public static final int KIND_THIRD = 2;

    private static final String EMPTY_TAG = null;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public int getStatus() {
        return status;
    }

    /**
     * EventBatch fills content from the event name, extra from the app id and name from a URL, so
     * a record built from a batch with a null app id fails this check.
     */
    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(content)
                    && !TextUtils.isEmpty(extra);
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 147) + e.getMessage());
            return false;
        }

    }

    /**
     * The setters accept null and so override the empty defaults; isValid treats a null content or
     * extra as empty.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
