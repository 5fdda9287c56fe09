/*
 * Models an analytics event and builds the JSON envelope of device, locale, network and
 * configuration fields that accompanies it. `EventBuilder` collects values through chained
 * setters, and `build()` passes the builder to `Event`'s private constructor, which copies each
 * field through the builder's static accessors. The two static JSON builders share one layout.
 * They add the event name first, then identifiers, session, plugin and SIM data, and the
 * experiment id, but only when the event is not offline. After that they add the fields that are
 * always sent. `EventKeys` supplies every key name used by both builders.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExtraInfo;
import com.xiaomi.onetrack.util.HashUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtil;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.decode.StringDecoder;

/**
 * A mutable event record: the builder path and the setter path write the same fields, and
 * `isValid` is the only check on them.
 */
public class Event {
    private static final String TAG = null;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    private String appId;
    private String category;
    private String eventName;
    /**
     * Priority code; `EventRequest` fills it from `ConfigManager` with a default of 1, and
     * otherwise it stays 0 unless set.
     */
    private int priority;
    /**
     * Event payload. `getProperties` and `getContent` return this same object, and `setContent`
     * replaces it.
     */
    private JSONObject properties;
    /**
     * Send time, kept separate from `timestamp`; `EventRequest` stamps it with the current time at
     * construction.
     */
    private long sendTime;
    private long timestamp;

    /**
     * Leaves every field at its default (null or 0) so a subclass can fill them through the
     * setters, as `EventRequest` does.
     */
    public Event() {
    }

    /**
     * Copies the builder's fields with no checks; the properties object is shared by reference, so
     * later edits through the builder's object show up here too.
     */
    private Event(EventBuilder eventBuilder) {
        this.timestamp = EventBuilder.getTimestamp(eventBuilder);
        this.eventName = EventBuilder.getEventName(eventBuilder);
        this.appId = EventBuilder.getAppId(eventBuilder);
        this.category = EventBuilder.getCategory(eventBuilder);
        this.priority = EventBuilder.getPriority(eventBuilder);
        this.properties = EventBuilder.getProperties(eventBuilder);
        this.sendTime = EventBuilder.getSendTime(eventBuilder);
    }

    /**
     * The token is ignored; `build()` passes null for it.
     */
    public Event(EventBuilder eventBuilder, BuilderToken builderToken) {
        this(eventBuilder);
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Writes the same field that `getProperties` reads.
     */
    public void setContent(JSONObject content) {
        this.properties = content;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCategory() {
        return this.category;
    }

    public int getPriority() {
        return this.priority;
    }

    public JSONObject getProperties() {
        return this.properties;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    /** What is stored and uploaded for the event. */
    public JSONObject getContent() {
        return this.properties;
    }

    /** The events are the app's own. */
    public String getPackageName() {
        return AppContext.getPackageName();
    }

    /**
     * True only when properties is non-null and holds both required keys, and when eventName and
     * appId are non-empty. For example, an event built without setAppId returns false. Any
     * exception thrown during the check is logged and also gives false.
     */
    public boolean isValid() {
        try {
            if (this.properties == null || !this.properties.has(StringDecoder.decode(new byte[]{}, 24)) || !this.properties.has(StringDecoder.襵襵欚襵聰(new byte[]{}, 169)) || TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.appId)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.error(StringDecoder.襵襵欚襵聰(new byte[]{}, 234), StringDecoder.襵襵欚襵聰(new byte[]{}, 124), e);
            return false;
        }
    }

    /**
     * Passes an empty plugin id, so `putPluginId` falls back to `configuration.getPluginId()`.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook iEventHook, ExtraInfo extraInfo, boolean offline, boolean adEvent) throws JSONException {
        return buildEventJsonWithPlugin(eventName, configuration, iEventHook, "", extraInfo, offline, adEvent);
    }

    /**
     * Builds the envelope for an app-generated event, using the current clock as its time and the
     * app id from the configuration. A non-empty pluginId overrides the configured one.
     */
    public static JSONObject buildEventJsonWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook iEventHook, String pluginId, ExtraInfo extraInfo, boolean offline, boolean adEvent) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        Context context = AppContext.getContext();
        jSONObject.put(EventKeys.eventNameKey, eventName);
        // Offline envelopes omit device identifiers, session id, plugin id, SIM info and
        // experiment id; only the general fields below are added.
        if (!offline) {
            // When `DeviceInfoUtil` reports that its international flag is set, the device's own
            // flag decides the branch; otherwise the configuration's setting does.
            if (DeviceInfoUtil.isInternationalFlagSet() ? DeviceInfoUtil.isInternationalDevice() : configuration.isInternational()) {
                // International branch: no device id or OAID is added. The advertising id is added
                // only for events the hook marks as recommend events, and only when that id is
                // non-empty.
                if (iEventHook != null && iEventHook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        jSONObject.put(EventKeys.recommendedDeviceIdKey, gaid);
                    }
                }
            } else {
                // Domestic branch: adds the hashed primary IMEI and the OAID.
                jSONObject.put(EventKeys.deviceIdKey, DeviceUtil.getPrimaryImeiHashA(context));
                jSONObject.put(EventKeys.oaidKey, OaidProvider.getInstance().getOaid(context));
            }
            jSONObject.put(EventKeys.sessionIdKey, SessionManager.getInstance().getSessionId());
            putPluginId(jSONObject, configuration, pluginId);
            addExtraInfo(jSONObject, context);
            jSONObject.put(EventKeys.experimentIdKey, DeviceInfoUtil.getExperimentId());
        }
        jSONObject.put(EventKeys.deviceModelKey, DeviceUtil.getModel());
        jSONObject.put(EventKeys.androidVersionKey, DeviceInfoUtil.getOsVersion());
        jSONObject.put(EventKeys.sdkVersionKey, StringDecoder.decode(new byte[]{}, 209));
        jSONObject.put(EventKeys.regionKey, DeviceInfoUtil.getRegion());
        jSONObject.put(EventKeys.countryKey, DeviceInfoUtil.getCountry());
        jSONObject.put(EventKeys.languageKey, DeviceInfoUtil.getLanguage());
        jSONObject.put(EventKeys.sdkNameKey, AppContext.getSdkName());
        // The event time is when this JSON is built, not a time supplied by the caller.
        jSONObject.put(EventKeys.eventTimeKey, System.currentTimeMillis());
        jSONObject.put(EventKeys.networkTypeKey, DeviceInfoUtil.getNetworkType());
        jSONObject.put(EventKeys.locationInfoKey, NetworkUtils.getNetType(context).toString());
        jSONObject.put(EventKeys.timezoneKey, DeviceInfoUtil.getTimezone());
        jSONObject.put(EventKeys.platformKey, StringDecoder.襵襵欚襵聰(new byte[]{}, 168));
        // An ad event is attributed to the separate ad-event app id from the configuration.
        if (adEvent) {
            jSONObject.put(EventKeys.appIdKey, configuration.getAdEventAppId());
        } else {
            jSONObject.put(EventKeys.appIdKey, configuration.getAppId());
        }
        jSONObject.put(EventKeys.adEventKey, adEvent);
        jSONObject.put(EventKeys.packageNameKey, AppContext.getPackageName());
        // An empty or null channel falls back to a fixed decoded default.
        jSONObject.put(EventKeys.channelKey, !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : StringDecoder.襵襵欚襵聰(new byte[]{}, 221));
        // A null mode is reported as the APP mode's type.
        String type = configuration.getMode() != null ? configuration.getMode().getType() : OneTrack.Mode.APP.getType();
        jSONObject.put(EventKeys.modeKey, type);
        // The MCC/MNC value from preferences is hashed before it is stored.
        jSONObject.put(EventKeys.mccMncKey, HashUtil.hash(PrefUtil.getMccMnc()));
        // The debug key is present only when debugging is on; otherwise it is absent rather than
        // false.
        if (Logger2.debugEnabled) {
            jSONObject.put(EventKeys.debugEnabledKey, true);
        }
        jSONObject.put(EventKeys.sampleFlagKey, extraInfo.getSampleFlag());
        jSONObject.put(EventKeys.manufacturerKey, DeviceUtil.getBrand());
        jSONObject.put(EventKeys.offlineKey, offline);
        return jSONObject;
    }

    /**
     * Same layout as the app-event builder, with these differences. Name, app id, channel and
     * event time come from the ApiEvent, and SIM values come from the ApiEvent instead of
     * preferences. The plugin id always comes from the configuration. adEvent is only recorded and
     * does not select the app id. An event-source field is added at the end.
     */
    public static JSONObject buildApiEventJson(ApiEvent apiEvent, Configuration configuration, OneTrack.IEventHook iEventHook, ExtraInfo extraInfo, boolean offline, boolean adEvent) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        Context context = AppContext.getContext();
        jSONObject.put(EventKeys.eventNameKey, apiEvent.getEventName());
        if (!offline) {
            if (DeviceInfoUtil.isInternationalFlagSet() ? DeviceInfoUtil.isInternationalDevice() : configuration.isInternational()) {
                if (iEventHook != null && iEventHook.isRecommendEvent(apiEvent.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        jSONObject.put(EventKeys.recommendedDeviceIdKey, gaid);
                    }
                }
            } else {
                jSONObject.put(EventKeys.deviceIdKey, DeviceUtil.getPrimaryImeiHashA(context));
                jSONObject.put(EventKeys.oaidKey, OaidProvider.getInstance().getOaid(context));
            }
            jSONObject.put(EventKeys.sessionIdKey, SessionManager.getInstance().getSessionId());
            jSONObject.put(EventKeys.pluginIdKey, configuration.getPluginId());
            // SIM fields are added only when both the subscriber id and the SIM serial are
            // non-empty, so neither appears alone.
            if (!(TextUtils.isEmpty(apiEvent.getSubscriberId()) || TextUtils.isEmpty(apiEvent.getSimSerial()))) {
                jSONObject.put(EventKeys.subscriberIdKey, apiEvent.getSubscriberId());
                jSONObject.put(EventKeys.simSerialKey, apiEvent.getSimSerial());
            }
            jSONObject.put(EventKeys.experimentIdKey, DeviceInfoUtil.getExperimentId());
        }
        jSONObject.put(EventKeys.adEventKey, adEvent);
        jSONObject.put(EventKeys.deviceModelKey, DeviceUtil.getModel());
        jSONObject.put(EventKeys.androidVersionKey, DeviceInfoUtil.getOsVersion());
        jSONObject.put(EventKeys.sdkVersionKey, StringDecoder.襵襵欚襵聰(new byte[]{}, 36));
        jSONObject.put(EventKeys.regionKey, DeviceInfoUtil.getRegion());
        jSONObject.put(EventKeys.countryKey, DeviceInfoUtil.getCountry());
        jSONObject.put(EventKeys.languageKey, DeviceInfoUtil.getLanguage());
        jSONObject.put(EventKeys.sdkNameKey, AppContext.getSdkName());
        // Uses the time stored on the ApiEvent, so a delayed envelope keeps the original event
        // time.
        jSONObject.put(EventKeys.eventTimeKey, apiEvent.getEventTime());
        jSONObject.put(EventKeys.networkTypeKey, DeviceInfoUtil.getNetworkType());
        jSONObject.put(EventKeys.locationInfoKey, NetworkUtils.getNetType(context).toString());
        jSONObject.put(EventKeys.timezoneKey, DeviceInfoUtil.getTimezone());
        jSONObject.put(EventKeys.platformKey, StringDecoder.decode(new byte[]{}, 232));
        jSONObject.put(EventKeys.appIdKey, apiEvent.getAppId());
        jSONObject.put(EventKeys.packageNameKey, AppContext.getPackageName());
        jSONObject.put(EventKeys.channelKey, !TextUtils.isEmpty(apiEvent.getChannel()) ? apiEvent.getChannel() : StringDecoder.decode(new byte[]{}, 63));
        String type = configuration.getMode() != null ? configuration.getMode().getType() : OneTrack.Mode.APP.getType();
        jSONObject.put(EventKeys.modeKey, type);
        jSONObject.put(EventKeys.mccMncKey, HashUtil.hash(PrefUtil.getMccMnc()));
        if (Logger2.debugEnabled) {
            jSONObject.put(EventKeys.debugEnabledKey, true);
        }
        jSONObject.put(EventKeys.sampleFlagKey, extraInfo.getSampleFlag());
        jSONObject.put(EventKeys.manufacturerKey, DeviceUtil.getBrand());
        jSONObject.put(EventKeys.offlineKey, offline);
        // Only API envelopes carry this source marker.
        jSONObject.put(EventKeys.eventSourceKey, StringDecoder.decode(new byte[]{}, 30));
        return jSONObject;
    }

    /**
     * Adds the stored subscriber id and SIM serial only as a pair, and only when both are
     * non-empty.
     */
    private static void addExtraInfo(JSONObject jSONObject, Context context) throws JSONException {
        String subscriberId = PrefUtil.getSubscriberId();
        String simSerial = PrefUtil.getSimSerial();
        if (!TextUtils.isEmpty(subscriberId) && !TextUtils.isEmpty(simSerial)) {
            jSONObject.put(EventKeys.subscriberIdKey, subscriberId);
            jSONObject.put(EventKeys.simSerialKey, simSerial);
        }
    }

    /**
     * Example: pluginId "" or null gives the configured plugin id, and any other value is written
     * as given.
     */
    private static void putPluginId(JSONObject jSONObject, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            jSONObject.put(EventKeys.pluginIdKey, pluginId);
        } else {
            jSONObject.put(EventKeys.pluginIdKey, configuration.getPluginId());
        }
    }

    /**
     * Key names for the envelope fields, each decoded once when the class initializes.
     */
    public static class EventKeys {
        public static String adEventKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 162);
        public static String androidVersionKey = StringDecoder.decode(new byte[]{}, 245);
        public static String appIdKey = StringDecoder.decode(new byte[]{}, 230);
        public static String channelKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 106);
        public static String countryKey = StringDecoder.decode(new byte[]{}, 66);
        public static String debugEnabledKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 76);
        public static String deviceIdKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 232);
        public static String deviceIdTypeKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 191);
        public static String deviceModelKey = StringDecoder.decode(new byte[]{}, 50);
        public static String eventNameKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 112);
        public static String eventSourceKey = StringDecoder.decode(new byte[]{}, 242);
        public static String eventTimeKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 144);
        public static String experimentIdKey = StringDecoder.decode(new byte[]{}, 205);
        public static String languageKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 106);
        public static String locationInfoKey = StringDecoder.decode(new byte[]{}, 65);
        public static String manufacturerKey = StringDecoder.decode(new byte[]{}, 106);
        public static String mccMncKey = StringDecoder.decode(new byte[]{}, 118);
        public static String modeKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 42);
        public static String networkTypeKey = StringDecoder.decode(new byte[]{}, 116);
        public static String offlineKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 231);
        public static String oaidKey = StringDecoder.decode(new byte[]{}, 0);
        public static String packageNameKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 255);
        public static String platformKey = StringDecoder.decode(new byte[]{}, 224);
        public static String pluginIdKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 251);
        public static String recommendedDeviceIdKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 49);
        public static String regionKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 126);
        public static String reservedKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 17);
        public static String sampleFlagKey = StringDecoder.decode(new byte[]{}, 75);
        public static String sdkNameKey = StringDecoder.decode(new byte[]{}, 139);
        public static String sdkVersionKey = StringDecoder.decode(new byte[]{}, 20);
        public static String sessionIdKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 203);
        public static String simSerialKey = StringDecoder.decode(new byte[]{}, 161);
        public static String subscriberIdKey = StringDecoder.decode(new byte[]{}, 230);
        public static String timezoneKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 167);
        public static String userIdKey = StringDecoder.襵襵欚襵聰(new byte[]{}, 98);
    }

    /**
     * Chained setters return this, so calls can be strung together; any field left unset reaches
     * the Event as null or 0.
     */
    public static class EventBuilder {
        private String appId;
        private String category;
        private String eventName;
        private int priority;
        private JSONObject properties;
        private long sendTime;
        private long timestamp;

        /**
         * These static accessors take the builder as an argument and exist for `Event`'s private
         * constructor to read its fields.
         */
        public static long getTimestamp(EventBuilder eventBuilder) {
            return eventBuilder.timestamp;
        }

        public static String getEventName(EventBuilder eventBuilder) {
            return eventBuilder.eventName;
        }

        public static String getAppId(EventBuilder eventBuilder) {
            return eventBuilder.appId;
        }

        public static String getCategory(EventBuilder eventBuilder) {
            return eventBuilder.category;
        }

        public static int getPriority(EventBuilder eventBuilder) {
            return eventBuilder.priority;
        }

        public static JSONObject getProperties(EventBuilder eventBuilder) {
            return eventBuilder.properties;
        }

        public static long getSendTime(EventBuilder eventBuilder) {
            return eventBuilder.sendTime;
        }

        public EventBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public EventBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setSendTime(long sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public EventBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventBuilder setProperties(JSONObject properties) {
            this.properties = properties;
            return this;
        }

        /**
         * Each call makes a new Event, but every Event built from this builder shares the same
         * properties object.
         */
        public Event build() {
            return new Event(this, null);
        }
    }
}
