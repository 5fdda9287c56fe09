package app.net;

import android.content.Context;

import com.device.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.asset.crypto.KeyValueStore;
import app.asset.crypto.TimeSync;
import app.db.EventUploader;
import app.device.ConfigValues;

/**
 * The event core's report state: the report config (from the server, merged and stored), the extra
 * properties every event carries, the events tracked before the core started (kept until it starts),
 * and the reports sent at once.
 */
public class ReportCache {

    private static final String TAG = "ReportCache";
    private static final String CONFIG = "report_config";
    private static final String EXTRA = "report_extra";
    private static final String CACHE = "report_cache";
    private static final String LAST_TIME = "report_last_time";

    public static ReportCache instance;

    public Map<String, Object> extraMap = new HashMap<>();
    public HashMap<String, String> configMap = new HashMap<>();
    private final List<JSONObject> cached = new ArrayList<>();

    public static ReportCache getInstance() {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    /** The stored report config, as the server sent it. */
    public String getCachedValue() {
        return KeyValueStore.getString(CONFIG, "");
    }

    /** The device id the app hands the Umeng SDK at its start. */
    public String getUmengDeviceId(Context context) {
        return DeviceInfo.getCachedDeviceId();
    }

    public void updateLastTime() {
        KeyValueStore.putLong(LAST_TIME, TimeSync.getInstance().getDate().getTime());
    }

    public void saveInt(String key, int value) {
        KeyValueStore.putInt(key, value);
    }

    public void loadConfig() {
        configMap.clear();
        JSONObject json = parse(getCachedValue());
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            configMap.put(key, json.optString(key));
        }
    }

    /** Merges the server's config into the report config and stores it. */
    public void mergeConfigJson(String config) {
        JSONObject json = parse(config);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            configMap.put(key, json.optString(key));
        }
        KeyValueStore.putString(CONFIG, new JSONObject(configMap).toString());
    }

    public int getIntValue(String key, int defValue) {
        try {
            return configMap.containsKey(key) ? Integer.parseInt(configMap.get(key)) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** How often a batch is tried; 0 turns the tracking off. */
    public int getMaxRetries() {
        return getIntValue("maxRetries", 3);
    }

    public void setExtraMap(Map<String, Object> extras) {
        extraMap = new HashMap<>(extras);
        KeyValueStore.putString(EXTRA, new JSONObject(extraMap).toString());
    }

    public void loadExtraFromPrefs() {
        JSONObject json = parse(KeyValueStore.getString(EXTRA, ""));
        extraMap = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            extraMap.put(key, json.opt(key));
        }
    }

    /** The device's values that the reports of the app's start carry. */
    public Map<String, Object> buildReportParams(String name, int type) {
        ConfigValues values = ConfigValues.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("report_type", type);
        params.put("uuid", values.uuid);
        params.put("app_key", values.appKey);
        params.put("package", values.uniqueAppId);
        params.put("android_id", values.cachedDeviceId);
        params.put("app_version", values.appVersionName);
        params.put("sdk", values.sdkName);
        params.put("os_version", values.osVersion);
        params.put("brand", values.brand);
        params.put("model", values.model);
        params.put("network", values.networkType);
        params.put("device_hash", values.deviceHash);
        return params;
    }

    /** Sends a report at once. */
    public void sendReport(String key, HashMap<String, String> props) {
        EventUploader.getInstance().recordEvent(key, new HashMap<String, Object>(props));
    }

    /** Keeps an event tracked before the core started, stored until then. */
    public synchronized void cacheReport(String name, Map<String, Object> props) {
        try {
            cached.add(new JSONObject().put("name", name).put("data", new JSONObject(props)));
        } catch (JSONException e) {
            Logger2.warn(TAG, "event " + name + " not kept: " + e);
            return;
        }
        KeyValueStore.putString(CACHE, new JSONArray(cached).toString());
    }

    /** Loads the events kept by an earlier run. */
    public synchronized void loadCacheMap() {
        cached.clear();
        try {
            JSONArray list = new JSONArray(KeyValueStore.getString(CACHE, "[]"));
            for (int i = 0; i < list.length(); i++) {
                cached.add(list.getJSONObject(i));
            }
        } catch (JSONException e) {
            Logger2.warn(TAG, "kept events unreadable: " + e);
        }
    }

    /** Hands over the kept events ({name, data}) and forgets them. */
    public synchronized List<JSONObject> takeCachedReports() {
        List<JSONObject> taken = new ArrayList<>(cached);
        cached.clear();
        KeyValueStore.putString(CACHE, "[]");
        return taken;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json.isEmpty() ? "{}" : json);
        } catch (JSONException e) {
            Logger2.warn(TAG, "not a JSON object: " + json);
            return new JSONObject();
        }
    }
}
