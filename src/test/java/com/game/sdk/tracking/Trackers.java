package com.game.sdk.tracking;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.analytics.api.AnalyticsTracker;
import app.asset.crypto.EncryptedAssetLoader;
import app.config.loader.SplashConfig;

/**
 * Loads the trackers of the shipped tracker config (settings "trackerConfig") into a manager by their
 * class names, as TrackerManager.loadPlugins would: its own reading stops at hidden strings (the settings
 * key and the tag name are "").
 */
public final class Trackers {

    private Trackers() {
    }

    @SuppressWarnings("unchecked")
    public static List<AnalyticsTracker> of(TrackerManager manager) throws ReflectiveOperationException {
        Field trackers = TrackerManager.class.getDeclaredField("trackers");
        trackers.setAccessible(true);
        return (List<AnalyticsTracker>) trackers.get(manager);
    }

    /** Loads the configured trackers once (the singleton keeps them from test to test). */
    public static void load(TrackerManager manager) throws ReflectiveOperationException {
        if (!of(manager).isEmpty()) {
            return;
        }
        Context app = RuntimeEnvironment.getApplication();
        Method loadPlugin = TrackerManager.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
        loadPlugin.setAccessible(true);
        String folder = SplashConfig.getInstance().getConfigValue("trackerConfig");
        for (String config : EncryptedAssetLoader.loadAssets(app, folder)) {
            Matcher className = Pattern.compile("<class>(.+)</class>").matcher(config);
            if (className.find()) {
                loadPlugin.invoke(manager, className.group(1), app);
            }
        }
    }
}
