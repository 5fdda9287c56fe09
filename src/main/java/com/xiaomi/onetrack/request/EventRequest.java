/*
 * Builds an event from a name, app id, category and JSON text, stamps it with the current send
 * time, and takes its priority from ConfigManager with a default of 1. Any failure during
 * construction is logged instead of thrown.
 */
package com.xiaomi.onetrack.request;

import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import app.text.decode.StringDecoder;

public class EventRequest extends Event {
    private static final String TAG = null;

    public EventRequest(String eventName, String appId, String category, String dataStr) {
        try {
            setEventName(eventName);
            setCategory(category);
            setAppId(appId);
            setSendTime(System.currentTimeMillis());
            // If dataStr is not valid JSON, the steps before this one have already run, but
            // content stays null and priority stays 0. isValid then returns false.
            setContent(new JSONObject(dataStr));
            setPriority(ConfigManager.getInstance().getInt(eventName, category, StringDecoder.襵襵欚襵聰(new byte[]{}, 68), 1));
        } catch (Exception e) {
            Logger2.error(StringDecoder.襵襵欚襵聰(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 143) + e.toString());
        }
    }
}
