package com.xiaomi.onetrack.util;

import app.asset.crypto.JsonUtil;

/** The analytics SDK's persisted values: one preferences file, one entry each. */
public final class PrefUtil {

    private static final String FILE = "onetrack";

    private PrefUtil() {
    }

    private static String get(String name) {
        return JsonUtil.getString(FILE, name, "");
    }

    private static void put(String name, String value) {
        JsonUtil.putString(FILE, name, value);
    }

    /** The upload key and its id, encrypted with the KeyStore key. */
    public static String getEncryptedConfig() {
        return get("encrypted_config");
    }

    public static void setEncryptedConfig(String value) {
        put("encrypted_config", value);
    }

    public static void setConfigUpdateTime(long time) {
        JsonUtil.putLong(FILE, "config_update_time", time);
    }

    public static String getMccMnc() {
        return get("mcc_mnc");
    }

    public static String getSubscriberId() {
        return get("subscriber_id");
    }

    public static String getSimSerial() {
        return get("sim_serial");
    }

    public static void setLastEventTime(long time) {
        JsonUtil.putLong(FILE, "last_event_time", time);
    }

    /** The report config (upload intervals per priority) as the server sent it. */
    public static String getReportConfig() {
        return get("report_config");
    }

    public static void saveReportConfig(String value) {
        put("report_config", value);
    }

    public static void saveConfigVersion(String version) {
        put("config_version", version);
    }

    public static long getNextUpdateTime() {
        return JsonUtil.getLong(FILE, "next_update_time", 0);
    }

    public static void setNextUpdateTime(long time) {
        JsonUtil.putLong(FILE, "next_update_time", time);
    }

    /** The local store's key (Base64), made once by KeyProvider. */
    public static String getLocalKey() {
        return get("local_key");
    }

    public static void setLocalKey(String value) {
        put("local_key", value);
    }
}
