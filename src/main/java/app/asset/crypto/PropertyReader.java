package app.asset.crypto;

import android.content.Context;

import app.config.loader.SplashConfig;

/** Reads a named value of the app's settings (the settings file SplashConfig reads), e.g. the analytics SDK's channel and key. */
public final class PropertyReader {

    private PropertyReader() {
    }

    public static String getPrimaryContainer(Context context, String name) {
        return SplashConfig.getInstance().getConfigValue(name);
    }

    public static String readProperty(Context context, String name) {
        return getPrimaryContainer(context, name);
    }
}
