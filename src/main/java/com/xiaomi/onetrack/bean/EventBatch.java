/*
 * Builds a batch event from a JSON properties string and expands one array inside it into
 * EventRecord objects, one per non-empty string. The constructor sets name, category, app id and
 * send time first, because setProperties copies those values into every record. It then reads the
 * priority from ConfigManager and finally strips the array from the properties object, so the
 * array survives only as records. A parse failure is logged and leaves the batch partly set, with
 * events possibly still null.
 */
package com.xiaomi.onetrack.bean;

import android.text.TextUtils;

import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.decode.StringDecoder;

public class EventBatch extends Event {
    //Event List
    private List<EventRecord> events = null;

    private static final String EMPTY_TAG = null;

    //Get the event list
    public List<EventRecord> getEvents() {
        return events;
    }

    public EventBatch(String eventName, String appId, String category, String properties) {
        try {
            setEventName(eventName);
            setCategory(category);
            setAppId(appId);
            setSendTime(System.currentTimeMillis());
            // Throws if properties is not valid JSON or lacks the nested object under the decoded
            // key, and the catch then leaves every later field unset.
            JSONObject jsonObject = new JSONObject(properties);
            JSONObject propertiesJsonObj = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 212));
            setContent(jsonObject);
            // Priority is 0 when the config holds no value for this event name and category.
            int priority = ConfigManager.getInstance().getInt(eventName, category, StringDecoder.decode(new byte[]{}, 155), 0);
            setPriority(priority);
            setProperties(propertiesJsonObj);
            // Runs after setProperties so the array is read before it is removed.
            removeEventsKey(propertiesJsonObj);
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 115) + e.toString());
        }
    }
    private void removeEventsKey(JSONObject propertiesJsonObj) {
        if (propertiesJsonObj == null) return;
        if (propertiesJsonObj.has(EventKeys.reservedKey)) {
            propertiesJsonObj.remove(EventKeys.reservedKey);
        }
    }

    public void setProperties(JSONObject properties) {
        if (properties == null) return;
        try {
            // optJSONArray gives null when the key is missing or holds no array, and such input
            // leaves events unchanged.
            JSONArray jsonArray = properties.optJSONArray(EventKeys.reservedKey);
            if (jsonArray != null && jsonArray.length() > 0) {
                List<EventRecord> eventRecords = new ArrayList<>();

                final int count = jsonArray.length();
                for (int i = 0; i < count; ++i) {
                    String url = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        // When the URL contains one decoded substring but not another, a random
                        // UUID is appended after one of two decoded separators, picked by a third
                        // substring, so each such URL becomes unique.
                        if (url.contains(StringDecoder.decode(new byte[]{}, 37)) && !url.contains(StringDecoder.decode(new byte[]{}, 186))) {
                            if (url.contains(StringDecoder.decode(new byte[]{}, 88))) {
                                url = url + StringDecoder.decode(new byte[]{}, 149) + UUID.randomUUID().toString();
                            } else {
                                url = url + StringDecoder.decode(new byte[]{}, 12) + UUID.randomUUID().toString();
                            }
                        }
                        // Each record takes the batch's event name as content, category as event
                        // id, send time as timestamp and app id as extra, and the URL goes into
                        // name.
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setContent(getEventName());
                        eventRecord.setEventId(getCategory());
                        eventRecord.setTimestamp(getSendTime());
                        eventRecord.setExtra(getAppId());
                        eventRecord.setName(url);
                        eventRecords.add(eventRecord);
                    }
                }
                // Replaces any earlier list, and an array of only empty strings still yields an
                // empty, non-null list.
                this.events = eventRecords;
            }
        } catch (Throwable throwable) {
            // A failure on any entry drops the whole new list after a debug log, so events keeps
            // its previous value.
            Logger2.debug(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 216) + throwable.getMessage());
        }
    }
}
