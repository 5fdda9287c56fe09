/*
 * Holds the analytics settings, read once from SplashConfig when the object is made, so a settings
 * change is not seen by an existing instance; the getters only return the stored values.
 */
package com.xiaomi.onetrack;

import app.config.loader.SplashConfig;

/** The app's analytics configuration, read from the settings. */
public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String channel;
    private final String pluginId;
    private final boolean international;

    public Configuration() {
        SplashConfig settings = SplashConfig.getInstance();
        appId = settings.getConfigValue("oneTrackAppId");
        adEventAppId = settings.getConfigValue("oneTrackAdEventAppId");
        channel = settings.getConfigValue("oneTrackChannel");
        pluginId = settings.getConfigValue("oneTrackPluginId");
        // True only for the text "true" in any letter case; a missing value gives false.
        international = Boolean.parseBoolean(settings.getConfigValue("oneTrackInternational"));
    }

    public String getAppId() {
        return appId;
    }

    /** The app id that ad events are reported under. */
    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPluginId() {
        return pluginId;
    }

    public boolean isInternational() {
        return international;
    }

    /**
     * The mode is fixed at APP and is not read from the settings.
     */
    public OneTrack.Mode getMode() {
        return OneTrack.Mode.APP;
    }
}
