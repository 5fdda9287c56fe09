package com.xiaomi.onetrack.event;

import android.content.Context;

import com.device.AppKeyProvider;

import adbridge.core.HostState;
import app.config.loader.SplashConfig;

/** The app as the analytics SDK sees it: the host's application context and the app's names. */
public final class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return HostState.getManager().getContext();
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static Context get() {
        return getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getAppVersion() {
        return AppKeyProvider.getAppVersionName();
    }

    /** The analytics app id, from the settings. */
    public static String getAppId() {
        return SplashConfig.getInstance().getConfigValue("oneTrackAppId");
    }

    /** The name of the SDK that reports the events, from the settings. */
    public static String getSdkName() {
        return SplashConfig.getInstance().getConfigValue("oneTrackSdkName");
    }

    /** Package and version, sent along with each upload. */
    public static String getAppInfo() {
        return getPackageName() + "/" + getAppVersion();
    }
}
