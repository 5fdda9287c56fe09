/*
 * Keeps process-wide analytics state in static fields: four identity strings and a JSON array of
 * pending event records, each written to KeyValueStore when a non-empty value arrives. handleEvent
 * routes incoming named calls either to a direct user-id update or to mergeEvent, which sets
 * identity properties and updates or appends event records matched by event name. loadState
 * restores the statics from KeyValueStore; until it runs they hold empty strings and a null array.
 * sendReport gathers the identity values, the pending events after a one-time expiry pass, and
 * ReportCache's config map into one string map and hands it to EventCore.
 */
package app.stats.events;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.KeyValueStore;
import app.asset.crypto.TimeSync;
import app.core.sdk.device.events.EventCore;
import app.net.ReportCache;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class EventState {
    /**
     * These start empty until loadState or an incoming event sets them; sendReport adds each one
     * only when it is non-empty.
     */
    public static String userId = "";      // 用户Id
    public static String deviceId = "";    // 设备id
    public static String appVersion = "";  // 软件版本
    public static String sessionId = "";   // 会话Id

    /**
     * Null until loadState parses a stored array or mergeEvent creates one; holds JSONObject
     * records built from an event's name, category, label and action.
     */
    public static JSONArray pendingEvents; // 可用事件
    /**
     * Set by the first removeExpired call that sees a nonzero synced time, so the expiry pass runs
     * at most once per process even though every sendReport calls it.
     */
    public static boolean pruned = false;  // 是否已清理过过期事件

    /**
     * Applies up to three independent updates from one params map: a user id, one identity
     * property picked by a property key, and an event record. Each block runs only when its marker
     * key is present. Any exception, such as a ClassCastException from a non-String value, is
     * printed and abandons the blocks after it.
     */
    public static void mergeEvent(Map<String, Object> paramsMap) {
        try {
            if (paramsMap.containsKey(StringDecoder.decode(new byte[]{}, 158))) {
                userId = (String) paramsMap.get(StringDecryptor.decode(new byte[]{}, 13));
                // The static takes the value even when it is blank; only persisting is skipped.
                saveNonEmpty(StringDecoder.decode(new byte[]{}, 94), userId);
            }
            if (paramsMap.containsKey(StringDecoder.decode(new byte[]{}, 4))) {
                final String propKey = (String) paramsMap.get(StringDecoder.decode(new byte[]{}, 85));
                final String propValue = (String) paramsMap.get(StringDecryptor.decode(new byte[]{}, 96));
                // A property key matching none of the three branches changes nothing.
                if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 237), propKey)) {
                    deviceId = propValue;
                    saveNonEmpty(StringDecryptor.decode(new byte[]{}, 40), deviceId);
                } else if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 205), propKey)) {
                    appVersion = propValue;
                    saveNonEmpty(StringDecoder.decode(new byte[]{}, 208), appVersion);
                } else if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 93), propKey)) {
                    sessionId = propValue;
                    saveNonEmpty(StringDecryptor.decode(new byte[]{}, 242), sessionId);
                }
            }
            if (paramsMap.containsKey(StringDecryptor.decode(new byte[]{}, 187))) {
                final String eventName = (String) paramsMap.get(StringDecoder.decode(new byte[]{}, 118));
                // Absent optional fields default to empty strings rather than leaving the record
                // field unset.
                String eventCategory = "";
                String eventAction = "";
                String eventLabel = "";
                if (paramsMap.containsKey(StringDecryptor.decode(new byte[]{}, 14))) {
                    eventCategory = (String) paramsMap.get(StringDecryptor.decode(new byte[]{}, 61));
                }
                if (paramsMap.containsKey(StringDecryptor.decode(new byte[]{}, 235))) {
                    eventLabel = (String) paramsMap.get(StringDecryptor.decode(new byte[]{}, 97));
                }
                if (paramsMap.containsKey(StringDecryptor.decode(new byte[]{}, 127))) {
                    eventAction = (String) paramsMap.get(StringDecoder.decode(new byte[]{}, 177));
                }
                // Stays true when a new record must be appended; it turns false once an existing
                // record with the same event name is overwritten in place. Because of the break,
                // only the first match is updated.
                boolean aExist = true;
                if (null != pendingEvents && pendingEvents.length() > 0) {
                    for (int i = 0; i < pendingEvents.length(); i++) {
                        // A non-JSONObject element throws here; the outer handler catches it, so
                        // nothing is appended or saved.
                        JSONObject eventObj = (JSONObject) pendingEvents.get(i);
                        if (eventObj.has(StringDecoder.decode(new byte[]{}, 75))) {
                            String event = eventObj.getString(StringDecoder.decode(new byte[]{}, 151));
                            if (TextUtils.equals(event, eventName)) {
                                eventObj.put(StringDecryptor.decode(new byte[]{}, 54), eventName);
                                eventObj.put(StringDecryptor.decode(new byte[]{}, 15), eventCategory);
                                eventObj.put(StringDecoder.decode(new byte[]{}, 37), eventLabel);
                                eventObj.put(StringDecoder.decode(new byte[]{}, 107), eventAction);
                                aExist = false;
                                break;
                            }
                        }
                    }
                } else if (pendingEvents == null) {
                    pendingEvents = new JSONArray();
                }
                if (aExist) {
                    JSONObject newEvent = new JSONObject();
                    newEvent.put(StringDecryptor.decode(new byte[]{}, 72), eventName);
                    newEvent.put(StringDecryptor.decode(new byte[]{}, 50), eventCategory);
                    newEvent.put(StringDecryptor.decode(new byte[]{}, 30), eventLabel);
                    newEvent.put(StringDecoder.decode(new byte[]{}, 120), eventAction);
                    pendingEvents.put(newEvent);
                }
                //save
                saveNonEmpty(StringDecryptor.decode(new byte[]{}, 172), pendingEvents.toString());
            }
        } catch (Throwable e) {
            // Updates made to the statics before the failure are kept.
            e.printStackTrace();
        }
    }

    /**
     * Null or empty values are never written, so an earlier stored value survives a later blank
     * one.
     */
    public static void saveNonEmpty(String aKey, String aValue) {
        if (!TextUtils.isEmpty(aValue)) {
            KeyValueStore.putString(aKey, aValue);
        }
    }

    /**
     * Removes pending records whose stored date is earlier than today. It compares the first three
     * numeric parts of the record's date string with those of today's formatted date, most
     * significant first. For example, today 5,3,10 against a record 5,3,9 is expired on the third
     * part, while today 5,2,20 against a record 5,3,1 is not.
     */
    public static void removeExpired() {
        final long timeStamp = TimeSync.getInstance().getDate().getTime();
        // A zero synced time leaves pruned false, so a later call can still run the pass.
        if (timeStamp != 0) { // 有时间
            if (pruned) {
                return;
            }
            pruned = true;
            if (pendingEvents == null || pendingEvents.length() <= 0) {
                return;
            }
            for (int i = 0; i < pendingEvents.length(); i++) {
                try {
                    JSONObject eventObj = (JSONObject) pendingEvents.get(i);
                    if (eventObj.has(StringDecoder.decode(new byte[]{}, 152))) {
                        String dateStr = eventObj.getString(StringDecryptor.decode(new byte[]{}, 42));
                        String[] dateSplit = dateStr.split(StringDecoder.decode(new byte[]{}, 227));
                        // Today's string comes from the synced time, not the system clock, and is
                        // rebuilt for each record.
                        Date date = new Date(TimeSync.getInstance().getDate().getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decode(new byte[]{}, 27));
                        String todayStr = sdf.format(date);
                        String[] todaySplit = todayStr.split(StringDecryptor.decode(new byte[]{}, 218));

                        // 判断是否过期
                        boolean expired = false;
                        // A later first part expires the record at once; equal parts defer to the
                        // next part, and equal dates are not expired.
                        if (Integer.parseInt(todaySplit[0]) > Integer.parseInt(dateSplit[0])) {
                            expired = true;
                        } else if (Integer.parseInt(todaySplit[0]) == Integer.parseInt(dateSplit[0])) {
                            if (Integer.parseInt(todaySplit[1]) > Integer.parseInt(dateSplit[1])) {
                                expired = true;
                            } else if (Integer.parseInt(todaySplit[1]) == Integer.parseInt(dateSplit[1])) {
                                if (Integer.parseInt(todaySplit[2]) > Integer.parseInt(dateSplit[2])) {
                                    expired = true;
                                }
                            }
                        }

                        // JSONArray.remove exists only from API 19, so expired records stay on
                        // older devices. Decrementing i makes the loop revisit the slot that the
                        // next element shifts into.
                        if (expired && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            pendingEvents.remove(i);
                            i--;
                        }
                    }
                } catch (Throwable e) {
                    // A date with too few parts or non-numeric parts throws for this record only;
                    // that record stays and the loop goes on.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created lazily without synchronisation; an instance holds no state of its own, since all
     * fields are static.
     */
    public static EventState instance;

    public static EventState getInstance() {
        if (instance == null) {
            instance = new EventState();
        }
        return instance;
    }

    /**
     * Packs the three arguments into a new map under decoded keys, with messageId boxed to
     * Integer; shared state is untouched.
     */
    public HashMap<String, Object> buildRecord(final int messageId,
                                               final String data,
                                               final String aKey) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringDecryptor.decode(new byte[]{}, 173), messageId);
        map.put(StringDecryptor.decode(new byte[]{}, 81), data);
        map.put(StringDecryptor.decode(new byte[]{}, 155), aKey);
        return map;
    }

    /**
     * Two independent checks: one name sets the user id directly, and either of two other names
     * passes the map to mergeEvent. A name matching neither check does nothing.
     */
    public void handleEvent(final String name, final Map<String, Object> paramsMap) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 164), name)) {
            if (paramsMap.containsKey(StringDecoder.decode(new byte[]{}, 57))) {
                userId = (String) paramsMap.get(StringDecoder.decode(new byte[]{}, 65));
                saveNonEmpty(StringDecryptor.decode(new byte[]{}, 229), userId);
            }
        }
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 194), name) ||
                TextUtils.equals(StringDecryptor.decode(new byte[]{}, 75), name)) {
            mergeEvent(paramsMap);
        }
    }

    /**
     * Overwrites all four identity statics with stored values, defaulting to empty strings.
     * pendingEvents is replaced only when a non-empty stored string parses; otherwise it keeps its
     * current value.
     */
    public void loadState() {
        userId = KeyValueStore.getString(StringDecryptor.decode(new byte[]{}, 201),
                "");
        deviceId = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 203),
                "");
        appVersion = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 8),
                "");
        sessionId = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 238),
                "");
        String eventsString = KeyValueStore.getString(StringDecryptor.decode(new byte[]{}, 39),
                "");
        if (eventsString.length() > 0) {
            try {
                pendingEvents = new JSONArray(eventsString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a String map from the message id as text, each non-empty identity value, the pending
     * events as JSON text, and then every configMap entry, which is added last and so replaces any
     * key of the same name.
     */
    public void sendReport(int messageId) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 132));
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 198), messageId + "");
        if (!TextUtils.isEmpty(userId))
            paramsMap.put(StringDecryptor.decode(new byte[]{}, 90), userId);
        if (!TextUtils.isEmpty(deviceId))
            paramsMap.put(StringDecryptor.decode(new byte[]{}, 57), deviceId);
        if (!TextUtils.isEmpty(appVersion))
            paramsMap.put(StringDecryptor.decode(new byte[]{}, 179), appVersion);
        if (!TextUtils.isEmpty(sessionId))
            paramsMap.put(StringDecoder.decode(new byte[]{}, 56), sessionId);
        // Append events
        if (pendingEvents != null && pendingEvents.length() > 0) {
            removeExpired();
            // removeExpired may have emptied the array, so the length is checked again.
            if (pendingEvents.length() > 0) {
                paramsMap.put(StringDecryptor.decode(new byte[]{}, 169), pendingEvents.toString());
            }
        }
        // Raw type, so its entries are copied by putAll without type checks.
        HashMap configMap = ReportCache.getInstance().configMap;
        if (configMap != null && configMap.size() > 0) {
            paramsMap.putAll(configMap);
            Logger2.log(StringDecryptor.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 191) + configMap.size());
        }
        // pendingEvents is not cleared here, so the same records go out again with the next
        // report.
        EventCore.getInstance().report(StringDecoder.decode(new byte[]{}, 90), paramsMap);
    }
}
