package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the SDK's own screens while they live, to close them all at once. */
public class SDKActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    private static final String SDK_PACKAGE = "com.xiaomi.gamecenter.sdk.";
    private static final SDKActivityLifeCycleManager INSTANCE = new SDKActivityLifeCycleManager();

    private final List<Activity> activities = new ArrayList<>();
    private Application registered;

    public static SDKActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    /** Watches the application's activities (once per application). */
    public synchronized void register(Application application) {
        if (registered != application) {
            if (registered != null) {
                registered.unregisterActivityLifecycleCallbacks(this);
            }
            activities.clear();
            registered = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass().getName().startsWith(SDK_PACKAGE)) {
            activities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
