package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import app.config.loader.SplashConfig;
import app.net.ThreadPool;

/** The platform app's page (to install or upgrade it) and the SDK's executor. */
public class HyUtils {

    /** The page's address, from the settings. */
    public static final String BASE_URL = SplashConfig.getInstance().getConfigValue("gameCenterPageUrl");

    private HyUtils() {
    }

    /** The query that names this app to the page. */
    public static String getUrlParams(Context context) {
        return "?packageName=" + context.getPackageName();
    }

    /** Whether the platform's activities (and their rewards) are on for this game, by the settings. */
    public static boolean isEnabled(Context context) {
        return Boolean.parseBoolean(SplashConfig.getInstance().getConfigValue("gameCenterRewards"));
    }

    public static ExecutorService getExecutor() {
        ThreadPool.getInstance();
        return ThreadPool.executor;
    }
}
