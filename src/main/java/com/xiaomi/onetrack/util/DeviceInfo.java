package com.xiaomi.onetrack.util;

import org.json.JSONObject;

import app.config.loader.SplashConfig;

/**
 * The analytics servers' addresses (from the settings) and the block of switches that the report
 * config locks (applyConfig); DeviceInfoUtil's checks read that block.
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private volatile JSONObject locked = new JSONObject();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /** Where the upload key and the configs are asked for. */
    public String getConfigUrl() {
        return SplashConfig.getInstance().getConfigValue("oneTrackConfigUrl");
    }

    /** Where the events are uploaded. */
    public String getHost() {
        return SplashConfig.getInstance().getConfigValue("oneTrackHost");
    }

    public void applyConfig(JSONObject lockedInfo) {
        locked = lockedInfo;
    }

    /** Whether the locked block switches the named feature off. */
    boolean isLocked(String name) {
        return locked.optBoolean(name);
    }
}
