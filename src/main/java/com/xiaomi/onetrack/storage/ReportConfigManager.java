/*
 * Fetches a remote report config, stores it in preferences and turns it into a map from level to
 * interval. init hands work to TaskExecutor. refreshIfNeeded fetches only when the network is up
 * and the stored config is missing or its next-update time is out of range; forceRefresh skips
 * that check. fetchConfig posts device and app parameters to the config URL and passes the reply
 * to parseConfig, which saves the data, clears the interval cache and sets the next update one to
 * two days ahead. getIntervalMap rebuilds the cache lazily from preferences and falls back to
 * fixed defaults.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.PrefUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class ReportConfigManager {
    public static final String requestParamValue = StringDecryptor.timer(new byte[0], 64);
    /**
     * Two days in milliseconds (2 × 86,400,000); a stored next-update time further ahead than this
     * counts as invalid.
     */
    private static final long CACHE_TTL_MS = 172800000;
    private static final String primaryText = StringDecryptor.timer(new byte[0], 73);

    private static final String tertiaryText = StringDecoder.plugins(new byte[0], 35);

    private static final String extraText = StringDecoder.plugins(new byte[0], 139);

    /**
     * Filled lazily by getIntervalMap and cleared by parseConfig after new data is saved; a
     * concurrent map lets reads and that clear overlap without extra locking.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    private static final String secondaryText = StringDecryptor.timer(new byte[0], 18);

    public static void init() {
        // init returns at once; the work runs on TaskExecutor.
        TaskExecutor.execute(new ReportConfigInitTask());
    }

    public static void refreshIfNeeded() {
        if (needsRefresh()) {
            fetchConfig();
        } else {
            Logger2.debug(StringDecryptor.timer(new byte[0], 62), StringDecoder.plugins(new byte[0], 69));
        }
    }

    public static Map<Integer, Integer> getIntervalMap() {
        try {
            // A non-empty cache is returned as the live map itself, which parseConfig may later
            // clear.
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String configData = PrefUtil.getReportConfig();
            if (!TextUtils.isEmpty(configData)) {
                JSONArray dataPermits = new JSONObject(configData).optJSONArray(StringDecoder.plugins(new byte[0], 77));
                // If the array is missing, optJSONArray returns null, and the exception thrown
                // here is caught below, so the defaults are returned when nothing was cached.
                for (int i = 0; i < dataPermits.length(); i++) {
                    JSONObject entry = dataPermits.getJSONObject(i);
                    int level = entry.optInt(StringDecoder.plugins(new byte[0], 255));
                    int interval = entry.optInt(StringDecoder.plugins(new byte[0], 161));
                    // optInt gives 0 for a missing field, so entries without a positive level and
                    // interval are dropped.
                    if (level > 0 && interval > 0) {
                        intervalCache.put(level, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(StringDecryptor.timer(new byte[0], 187), StringDecoder.plugins(new byte[0], 72) + e.toString());
        }
        // Reached when there is no stored config, parsing failed or every entry was dropped; a
        // fresh defaults map is returned and the cache stays empty, so the next call parses again.
        if (intervalCache.isEmpty()) {
            return defaultIntervals();
        }
        return intervalCache;
    }

    public static void forceRefresh() {
        fetchConfig();
    }

    private static boolean needsRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(StringDecoder.plugins(new byte[0], 252), StringDecoder.plugins(new byte[0], 230));
            return false;
        }
        if (TextUtils.isEmpty(PrefUtil.getReportConfig())) {
            return true;
        }
        // refresh when the stored time has passed or lies implausibly far ahead
        long nextUpdateTime = PrefUtil.getNextUpdateTime();
        // For example, with now at 1,000 a stored time of 500 triggers a refresh, as does any
        // stored time more than 172,800,000 ms after now.
        if (nextUpdateTime < System.currentTimeMillis() || nextUpdateTime - System.currentTimeMillis() > CACHE_TTL_MS) {
            return true;
        }
        return false;
    }

    private static void fetchConfig() {
        // When a restriction is reported, no request is made and the stored config and next-update
        // time stay as they were.
        if (DeviceInfoUtil.isRestricted(StringDecryptor.timer(new byte[0], 159))) {
            return;
        }
        Map<String, String> requestParams = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            requestParams.put(StringDecryptor.timer(new byte[0], 101), OaidProvider.getInstance().getOaid(context));
            requestParams.put(StringDecoder.plugins(new byte[0], 255), DeviceInfoUtil.getModel());
            requestParams.put(StringDecryptor.timer(new byte[0], 227), DeviceInfoUtil.getDevice());
            requestParams.put(StringDecoder.plugins(new byte[0], 206), DeviceInfoUtil.isInternational() ? StringDecoder.plugins(new byte[0], 169) : StringDecryptor.timer(new byte[0], 52));
            requestParams.put(StringDecoder.plugins(new byte[0], 195), requestParamValue);
            requestParams.put(StringDecryptor.timer(new byte[0], 189), AppContext.getAppId());
            requestParams.put(StringDecoder.plugins(new byte[0], 4), DeviceInfoUtil.getVersion());
            requestParams.put(StringDecryptor.timer(new byte[0], 69), DeviceUtil.getDeviceId());
            requestParams.put(StringDecryptor.timer(new byte[0], 130), DeviceInfoUtil.getRegion());
            requestParams.put(StringDecryptor.timer(new byte[0], 48), StringDecoder.plugins(new byte[0], 83));
            String targetUrl = DeviceInfo.getInstance().getConfigUrl();
            // The post returns the body as a String, so the caller blocks until the reply arrives;
            // only IOException is caught here.
            String response = HttpUtils.post(targetUrl, requestParams, true);
            Logger2.debug(StringDecryptor.timer(new byte[0], 88), StringDecryptor.timer(new byte[0], 182) + targetUrl + StringDecoder.plugins(new byte[0], 19) + response);
            parseConfig(response);
        } catch (IOException e) {
            Logger2.debug(StringDecoder.plugins(new byte[0], 36), StringDecryptor.timer(new byte[0], 16) + e.toString());
        }
    }

    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> defaults = new HashMap<>();
        // Fallback map, built fresh on each call: level 1 has the shortest interval and level 3
        // the longest.
        defaults.put(1, 1000);
        defaults.put(2, 15000);
        defaults.put(3, 900000);
        return defaults;
    }

    private static void parseConfig(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A non-zero status returns before anything is saved or rescheduled, so the old
            // next-update time is kept.
            if (jsonObject.optInt(StringDecoder.plugins(new byte[0], 176)) != 0) {
                return;
            }
            String version = jsonObject.optString(StringDecoder.plugins(new byte[0], 120));
            JSONObject dataRemote = jsonObject.optJSONObject(StringDecryptor.timer(new byte[0], 154));
            // Without a data object nothing is saved, yet the next-update time below is still set
            // to now plus 86,400,000 plus a random value under 86,400,000, which is always within
            // CACHE_TTL_MS, so needsRefresh accepts it.
            if (dataRemote != null) {
                JSONObject lockedInfo = dataRemote.optJSONObject(StringDecoder.plugins(new byte[0], 182));
                if (lockedInfo != null) {
                    DeviceInfo.getInstance().applyConfig(lockedInfo);
                }
                // The new data is saved before the cache is cleared, so a getIntervalMap call that
                // finds the cache empty rebuilds it from the new data.
                PrefUtil.saveReportConfig(dataRemote.toString());
                intervalCache.clear();
                PrefUtil.saveConfigVersion(version);
            }
            // next update between one and two days from now
            PrefUtil.setNextUpdateTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
        } catch (JSONException e) {
            // When the reply is not valid JSON, the stored config and next-update time stay
            // unchanged.
            Logger2.debug(StringDecryptor.timer(new byte[0], 85), StringDecryptor.timer(new byte[0], 219) + e.toString());
        }
    }
}
