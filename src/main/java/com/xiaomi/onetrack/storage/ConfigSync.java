/*
 * Keeps locally stored remote configuration entries up to date by asking a server for named
 * configs and writing the answers through ConfigManager. A request enters at requestConfig or
 * requestConfigs and passes through fetchConfig. fetchConfig gathers device and app parameters
 * plus a JSON list of the names with their stored tags, posts them and hands the reply to
 * parseResponse. A successful reply sets per-name throttle deadlines in lastRequestTimes and goes
 * to mergeConfigs, which picks a storage path for each returned item from its stored priority,
 * sample rate and strategy. Requested names missing from the reply are stored as bare entries, so
 * requestConfig treats them as fresh until they expire. A shared atomic flag lets only one fetch
 * run at a time across threads.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

/**
 * All state is static, so every caller in the process shares the busy flag, the throttle deadlines
 * and the main-thread handler.
 */
public class ConfigSync {
    private static final int STRATEGY_DEFAULT = 0;
    /**
     * STRATEGY_NONE has the same value 0 as STRATEGY_DEFAULT, and optInt also returns 0 for a
     * missing field, so applyConfig's check against it matches items with no strategy field.
     */
    private static final int STRATEGY_NONE = 0;

    private static final int STRATEGY_RATE = 1;
    private static final int STRATEGY_SINGLE = 2;
    private static final int MAX_SAMPLE_RATE = 100;
    /**
     * This is 48 hours in milliseconds. mergeConfigs only sets expiries one to two days ahead, so
     * needsRefresh treats a stored expiry further off than this as no longer matching the clock.
     */
    private static final long MAX_CONFIG_AGE_MS = 48 * 60 * 60 * 1000L;

    /**
     * This is 30 minutes. markThrottled sets each name's deadline to now plus this value after a
     * successful reply.
     */
    private static final long THROTTLE_INTERVAL_MS = 30 * 60 * 1000L;

    /**
     * fetchConfig sets this with compareAndSet and clears it in its finally block. A fetch that
     * arrives while it is set returns at once, so its names are dropped, not queued.
     */
    private static AtomicBoolean syncInProgress = new AtomicBoolean(false);
    /**
     * Maps a config name to the moment before which isThrottleExpired reports it as not due. Only
     * markThrottled writes it.
     */
    private static ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    /**
     * Created on the main looper when the class loads, so handleMessage always runs on the main
     * thread.
     */
    private static ConfigSync.ConfigHandler callbackHandler = new ConfigSync.ConfigHandler(Looper.getMainLooper());

    private static ConcurrentHashMap<String, Boolean> throttleMap = new ConcurrentHashMap<>();

    public static ConfigHandler getHandler() {
        return callbackHandler;
    }

    public static ConcurrentHashMap<String, Boolean> getThrottleMap() {
        return throttleMap;
    }

    public static boolean isRequestDue(String configName) {
        return isThrottleExpired(configName);
    }

    /**
     * Returns false while offline, so requestConfig does not try to fetch without a connection.
     * When online, it returns true for a name with no stored record or a stale expiry.
     */
    private static boolean needsRefresh(String configName) {

        boolean expired = false;
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(StringDecryptor.decode(new byte[]{}, 43), StringDecryptor.decode(new byte[]{}, 230));
            return false;
        }
        Record record = ConfigManager.getInstance().getEntry(configName);
        if (record == null) {
            return true;
        }
        long expireTime = record.expireTime;
        // Stale when already expired or when the stored expiry lies implausibly far in the future
        if (expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > MAX_CONFIG_AGE_MS) {
            expired = true;
        }
        return expired;
    }

    private static boolean isThrottleExpired(String configName) {
        Long expiry = lastRequestTimes.get(configName);
        // A name with no deadline is due. Example: a deadline set at 10:00 reads 10:30. At 10:20
        // the gap is 10 minutes, inside 0 to 30, so it is not due. At 10:31 the gap is negative,
        // so it is due. A gap above 30 minutes also counts as due.
        return expiry == null || (expiry.longValue() - System.currentTimeMillis() < 0 || expiry.longValue() - System.currentTimeMillis() > THROTTLE_INTERVAL_MS);
    }

    /**
     * Unlike requestConfig, this skips the freshness check and fetches every given name. The raw
     * list must hold Strings, because fetchConfig and mergeConfigs read it as List<String>.
     */
    public static void requestConfigs(List configNames) {
        fetchConfig(configNames);
    }

    /**
     * Fetches a single name only when needsRefresh says so; otherwise it just logs.
     */
    public static void requestConfig(String configName) {
        if (needsRefresh(configName)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(configName);
            fetchConfig(arrayList);
            return;
        }
        Logger2.debug(StringDecryptor.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 190));
    }

    /**
     * Builds one JSON object per name holding the name and the tag ConfigManager keeps for it. If
     * a step throws part-way, the array keeps the objects added before the failure.
     */
    private static String buildDeviceJson(List<String> configList) {
        JSONArray devices = new JSONArray();
        try {
            for (int i = 0; i < configList.size(); i++) {
                JSONObject device = new JSONObject();
                String content = configList.get(i);
                device.put(StringDecoder.decode(new byte[]{}, 14), content);
                device.put(StringDecoder.decode(new byte[]{}, 231), ConfigManager.getInstance().getTag(content));
                devices.put(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices.toString();
    }

    public static void dispatchRequest(String configName) {
        TaskExecutor.execute(new RequestTask(configName));
    }


    /**
     * A null or empty reply is ignored. Success means the checked integer field reads 0, and
     * optInt also gives 0 when that field is absent. Throttle deadlines are set before merging, so
     * they stand even if merging then throws. A missing nested object causes a
     * NullPointerException, which is caught and logged here.
     */
    public static void parseResponse(String response, List<String> configList) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject logData = new JSONObject(response);
                if (logData.optInt(StringDecoder.decode(new byte[]{}, 185)) == 0) {
                    markThrottled(configList);
                    mergeConfigs(logData.optJSONObject(StringDecryptor.decode(new byte[]{}, 193)).optJSONArray(StringDecryptor.decode(new byte[]{}, 168)), configList);
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 49), StringDecryptor.decode(new byte[]{}, 168) + e.toString());
            }
        }
    }

    /**
     * A null or empty list leaves the deadlines untouched. Every name in the batch gets the same
     * deadline.
     */
    private static void markThrottled(List<String> configList) {
        if (configList != null && configList.size() != 0) {
            for (int i = 0; i < configList.size(); i++) {
                lastRequestTimes.put(configList.get(i), Long.valueOf(System.currentTimeMillis() + THROTTLE_INTERVAL_MS));
            }
        }
    }

    /**
     * The post happens synchronously on the calling thread, and the reply is parsed before this
     * method returns.
     */
    private static void fetchConfig(List<String> configList) {
        Logger2.debug(StringDecryptor.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 17) + configList.toString());
        // The disabled check runs before the busy flag is touched, so a disabled fetch never
        // blocks other callers.
        if (DeviceInfoUtil.isDisabled(StringDecryptor.decode(new byte[]{}, 11))) {
            return;
        }
        // Only one request may be in flight at a time
        if (syncInProgress.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                params.put(StringDecryptor.decode(new byte[]{}, 181), OaidProvider.getInstance().getOaid(context));
                params.put(StringDecoder.decode(new byte[]{}, 141), DeviceInfoUtil.getDevice());
                params.put(StringDecoder.decode(new byte[]{}, 10), DeviceInfoUtil.getModel());
                // One of two fixed values is sent, depending on DeviceInfoUtil.isInternational.
                String content = DeviceInfoUtil.isInternational() ? StringDecoder.decode(new byte[]{}, 125) : StringDecryptor.decode(new byte[]{}, 190);
                params.put(StringDecryptor.decode(new byte[]{}, 125), content);
                params.put(StringDecoder.decode(new byte[]{}, 170), StringDecryptor.decode(new byte[]{}, 216));
                params.put(StringDecoder.decode(new byte[]{}, 188), AppContext.getAppId());
                params.put(StringDecryptor.decode(new byte[]{}, 245), DeviceInfoUtil.getOsVersion());
                params.put(StringDecryptor.decode(new byte[]{}, 11), DeviceUtil.getDeviceId());
                params.put(StringDecoder.decode(new byte[]{}, 244), DeviceInfoUtil.getRegion());
                // The requested names travel as the JSON array built by buildDeviceJson, not as
                // separate parameters.
                params.put(StringDecryptor.decode(new byte[]{}, 117), buildDeviceJson(configList));
                params.put(StringDecoder.decode(new byte[]{}, 156), AppContext.getAppVersion());
                params.put(StringDecryptor.decode(new byte[]{}, 173), StringDecryptor.decode(new byte[]{}, 54));
                params.put(StringDecryptor.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 80));

                String url = DeviceInfo.getInstance().getConfigUrl();
                Logger2.debug(StringDecryptor.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 94) + url);

                String response = HttpUtils.post(url, params, true);
                Logger2.debug(StringDecryptor.decode(new byte[]{49, 97, 88, 86, 108, 118, 109, 88, 56, 90, 106, 47, 113, 116, 113, 43, 51, 54, 118, 79, 118, 65, 61, 61, 10}, 148), StringDecryptor.decode(new byte[]{}, 245) + response);

                // The caller's list object is passed on unchanged, and removeStaleConfigs may
                // later modify it.
                parseResponse(response, configList);
            } catch (Exception e) {
                Logger2.error(StringDecryptor.decode(new byte[]{}, 104), StringDecryptor.decode(new byte[]{}, 99) + e.getMessage());
            } finally {
                // Any exception from building parameters, posting or parsing is logged in the
                // catch. This release always runs, so a failed fetch does not lock out later ones.
                syncInProgress.set(false);
            }
        }
    }

    /**
     * One expiry is computed per reply and shared by every entry written from it. For example,
     * nextInt returning 43200000 gives now plus 36 hours. A missing or empty array stores all
     * requested names as bare entries with sample rate 100. Otherwise every item with a non-empty
     * name is applied, while non-object items and nameless items are skipped. The names seen are
     * then passed to removeStaleConfigs.
     */
    private static void mergeConfigs(JSONArray configArray, List<String> requestedConfigs) throws JSONException {
        String configName;
        Logger2.debug(StringDecryptor.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 193));
        // Expiry between one and two days from now, randomised
        long expireTime = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);
        if (configArray == null || configArray.length() <= 0) {
            storeConfigList(requestedConfigs, expireTime);
            return;
        }
        List<String> responseConfigNames = new ArrayList<>();
        int index = 0;
        while (index < configArray.length()) {
            JSONObject configItem = configArray.optJSONObject(index);
            if (configItem == null) {
                configName = "";
            } else {
                configName = configItem.optString(StringDecryptor.decode(new byte[]{}, 207));
            }
            Logger2.debug(StringDecoder.decode(new byte[]{}, 235), StringDecryptor.decode(new byte[]{}, 127) + configName);
            if (!TextUtils.isEmpty(configName)) {
                responseConfigNames.add(configName);
                applyConfig(configName, configItem, expireTime);
            }
            index++;
        }
        removeStaleConfigs(requestedConfigs, expireTime, responseConfigNames);
    }

    /**
     * A null config reads as rate 0. When no positive priority is stored, or the item's rate
     * exceeds the stored priority, the item is stored by its strategy; otherwise storeBasicConfig
     * keeps only its name and expiry. Example: with stored priority 50, rate 80 takes the strategy
     * path and rate 30 takes the basic path.
     */
    private static void applyConfig(String configName, JSONObject config, long expireTime) throws JSONException {
        int sampleRate = 0;
        if (config == null) {
            sampleRate = 0;
        } else {
            sampleRate = config.optInt(StringDecryptor.decode(new byte[]{}, 162));
        }

        int tag2Priority = ConfigManager.getInstance().getPriority(configName);
        Logger2.debug(StringDecryptor.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 121) + tag2Priority + StringDecoder.decode(new byte[]{}, 190) + sampleRate);
        if (tag2Priority <= 0 || sampleRate > tag2Priority) {
            int strategy = -1;
            if (config != null) {
                strategy = config.optInt(StringDecoder.decode(new byte[]{}, 108));
            }
            Logger2.debug(StringDecoder.decode(new byte[]{}, 143), StringDecryptor.decode(new byte[]{}, 36) + strategy);
            // A strategy of 0 or 1 goes to the rate path, 2 to the single path, and any other
            // value, including -1 for a null config, writes nothing.
            if (strategy == STRATEGY_NONE || strategy == STRATEGY_RATE) {
                storeConfigWithRate(config, expireTime, sampleRate);
            } else if (strategy == STRATEGY_SINGLE) {
                storeSingleConfig(config, expireTime);
            } else {
                Logger2.debug(StringDecryptor.decode(new byte[]{}, 115), StringDecryptor.decode(new byte[]{}, 219));
            }
        } else {
            storeBasicConfig(config, expireTime);
        }
    }

    /**
     * Writes an entry only when the item has the checked field. Its extras are the item after
     * attachSubConfigs merges the sub-entry arrays into it, or null if that merge threw.
     */
    private static void storeSingleConfig(JSONObject json, long expireTime) {
        ArrayList<Record> entities = new ArrayList<>();
        if (json != null && json.has(StringDecoder.decode(new byte[]{}, 68))) {
            Record data = new Record();
            data.content = json.optString(StringDecryptor.decode(new byte[]{}, 155));
            String content = json.optString(StringDecryptor.decode(new byte[]{}, 189));
            data.name = content;
            data.sampleRate = parseSampleRate(json);
            data.expireTime = expireTime;
            data.extras = attachSubConfigs(content, json);
            entities.add(data);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 89));
        }
        if (!entities.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(entities);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 212));
        }
    }

    /**
     * Stores only the name and expiry, so content, sample rate and extras keep Record's defaults.
     */
    private static void storeBasicConfig(JSONObject json, long expireTime) {
        ArrayList<Record> entities = new ArrayList<>();
        if (json != null) {
            Record data = new Record();
            data.name = json.optString(StringDecoder.decode(new byte[]{}, 35));
            data.expireTime = expireTime;
            entities.add(data);
        }
        if (!entities.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(entities);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 80), StringDecryptor.decode(new byte[]{}, 25));
        }
    }

    /**
     * The item itself becomes the entry's extras, so any carried-over array is written into the
     * caller's JSONObject.
     */
    private static void storeConfigWithRate(JSONObject json, long expireTime, int sampleRate) throws JSONException {
        ArrayList<Record> entities = new ArrayList<>();
        if (json != null) {
            Record data = new Record();
            data.content = json.optString(StringDecoder.decode(new byte[]{}, 248));
            String content = json.optString(StringDecoder.decode(new byte[]{}, 161));
            data.name = content;
            data.sampleRate = parseSampleRate(json);
            data.expireTime = expireTime;

            // Carry over the previously stored array when the response omits it
            if (!json.has(StringDecryptor.decode(new byte[]{}, 186))) {
                Record existing = ConfigManager.getInstance().getEntry(content);
                // The array is copied only when a stored entry exists and its extras hold it.
                // Otherwise the new extras simply lack that array.
                if (!(existing == null || existing.extras == null || existing.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 134)) == null)) {
                    JSONArray rateThresholds = existing.extras.optJSONArray(StringDecryptor.decode(new byte[]{}, 132));
                    json.put(StringDecoder.decode(new byte[]{}, 213), rateThresholds);
                }
            }
            data.extras = json;
            entities.add(data);
        }
        if (!entities.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(entities);
            return;
        }
        Logger2.debug(StringDecryptor.decode(new byte[]{}, 208), StringDecryptor.decode(new byte[]{}, 182));
    }

    /**
     * A missing field gives 100. An out-of-range value such as 150 or -1 also gives 100, while 40
     * is kept.
     */
    private static int parseSampleRate(JSONObject json) {
        int maxRate = 100;
        try {
            int rate = json.optInt(StringDecoder.decode(new byte[]{}, 226), 100);
            if (rate >= 0 && rate <= 100) {
                maxRate = rate;
            }
        } catch (Exception e) {
            Logger2.debug(StringDecryptor.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 173) + e.getMessage());
        }
        return maxRate;
    }

    /**
     * Merges the array stored in the parent's current extras with the array in the new item,
     * writes the result into the item and returns the item. Any exception returns null, so the
     * entry is saved without extras.
     */
    private static JSONObject attachSubConfigs(String parentName, JSONObject json) {
        try {
            JSONArray existingSubs;
            Record entity = ConfigManager.getInstance().getEntry(parentName);
            if (entity == null || entity.extras == null) {
                existingSubs = null;
            } else {
                existingSubs = entity.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 188));
            }

            JSONArray newSubs = json.optJSONArray(StringDecoder.decode(new byte[]{}, 151));
            json.put(StringDecryptor.decode(new byte[]{}, 2), mergeArrays(existingSubs, newSubs));
            return json;
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 84) + e.toString());
            return null;
        }
    }

    // Each incoming item replaces an existing one with the same id and is appended unless filtered out
    private static JSONArray mergeArrays(JSONArray existing, JSONArray incoming) {
        // result starts as the existing array itself, so removals and additions change that array
        // object. When existing is null, a new array is created only once an item is kept.
        JSONArray result = existing;
        int index = 0;
        while (incoming != null) {
            try {
                if (index >= incoming.length()) {
                    break;
                }
                JSONObject item = incoming.optJSONObject(index);
                // A non-object incoming element gives a null item and throws here. The catch
                // returns what was merged so far and drops the remaining incoming items.
                String id = item.optString(StringDecoder.decode(new byte[]{}, 210));
                int position = 0;
                while (true) {
                    if (result != null && position < result.length()) {
                        // Only the first stored element with a matching id is removed. A stored
                        // element that is not an object throws and ends the merge the same way.
                        if (TextUtils.equals(id, result.optJSONObject(position).optString(StringDecoder.decode(new byte[]{}, 143)))) {
                            result.remove(position);
                            break;
                        }
                        position++;
                    } else {
                        break;
                    }
                }
                // An item is appended when it lacks the first checked field, or when it has the
                // second field with a value other than the compared constant. Otherwise it is left
                // out, which leaves its stored match deleted.
                if (!item.has(StringDecryptor.decode(new byte[]{}, 16)) || (item.has(StringDecryptor.decode(new byte[]{}, 66)) && !TextUtils.equals(item.optString(StringDecoder.decode(new byte[]{}, 37)), StringDecryptor.decode(new byte[]{}, 125)))) {
                    if (result == null) {
                        result = new JSONArray();
                    }
                    result.put(item);
                }
                index++;
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 100), StringDecryptor.decode(new byte[]{}, 99) + e.toString());
                return result;
            }
        }
        return result;
    }

    /**
     * Compares only counts: when the reply named as many configs as were requested, nothing more
     * is stored, even if the names differ.
     */
    private static void removeStaleConfigs(List<String> requested, long expireTime, List<String> responded) {
        try {
            if (requested.size() != responded.size()) {
                // removeAll changes the caller's list in place, so after this the list passed to
                // requestConfigs holds only the names the server did not return.
                requested.removeAll(responded);
                storeConfigList(requested, expireTime);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 25), StringDecryptor.decode(new byte[]{}, 114) + e.toString());
        }
    }

    /**
     * Each name gets sample rate 100 and the shared expiry, so needsRefresh sees it as present
     * until that expiry. An empty list still passes an empty batch to saveEntriesAsync.
     */
    private static void storeConfigList(List<String> configList, long expireTime) {
        try {
            ArrayList<Record> entities = new ArrayList<>();
            for (int i = 0; i < configList.size(); i++) {
                Record data = new Record();
                data.name = configList.get(i);
                data.sampleRate = 100;
                data.expireTime = expireTime;
                entities.add(data);
            }
            ConfigManager.getInstance().saveEntriesAsync(entities);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 70), StringDecryptor.decode(new byte[]{}, 185) + e.toString());
        }
    }

    public static void dispatchUpdate(JSONObject payload) {
        TaskExecutor.execute(new DelayedSendTask(payload));
    }

    /**
     * The constructor is private, so the static instance created in this class is the only one.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger2.debug(StringDecryptor.decode(new byte[]{}, 79), StringDecryptor.decode(new byte[]{}, 58) + message.what);
            // Only what 0 is acted on; any other code is logged and ignored. A non-String obj
            // makes the cast throw, which is caught and logged.
            if (message.what == 0) {
                Object obj = message.obj;
                if (obj != null) {
                    try {
                        String configName = (String) obj;
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 98) + configName);
                        // The task receives this handler and the name, and is handed to
                        // TaskExecutor instead of running on the main thread.
                        TaskExecutor.execute(new ClearSendKeyTask(this, configName));
                    } catch (Exception e) {
                        Logger2.error(StringDecryptor.decode(new byte[]{}, 153), StringDecryptor.decode(new byte[]{}, 89) + e.getMessage());
                    }
                } else {
                    Logger2.debug(StringDecryptor.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 222));
                }
            }
        }
    }
}
