/*
 * Singleton that passes each lookup straight to SplashConfig's getConfigValue, so getString and
 * get return the same value.
 */
package app.settings;

import app.config.loader.SplashConfig;

/** Named values of the app's settings file. */
public final class SettingsManager {

    private static final SettingsManager instance = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    public String getString(String name) {
        // Reads through on every call; nothing is cached here.
        return SplashConfig.getInstance().getConfigValue(name);
    }

    public String get(String name) {
        return getString(name);
    }
}
