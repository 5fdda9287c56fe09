/*
 * Follows one application's activity lifecycle. It counts the activities alive and keeps those
 * whose class lies in the SDK's package, so finishAllActivities can close them. It passes resumes
 * and pauses to the watcher, and calls the watcher's onRelease when a destroy brings the count to
 * zero. register must run before callbacks arrive; the watcher may be set before or after.
 */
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
    private ActivityWatcher watcher;
    /** The app's activities alive, counting the one that started the SDK. */
    private int alive;

    public static SDKActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    /** Watches the application's activities (once per application). */
    public synchronized void register(Application application) {
        // Registering the same application again does nothing, so the count is not reset. A
        // different application replaces the old one's callbacks and starts a fresh count.
        if (registered != application) {
            if (registered != null) {
                registered.unregisterActivityLifecycleCallbacks(this);
            }
            activities.clear();
            // the SDK is started from an activity
            alive = 1;
            registered = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** The watcher told of the app's activities. */
    public synchronized void setActivityWatcher(ActivityWatcher watcher) {
        this.watcher = watcher;
    }

    public synchronized void finishAllActivities() {
        // The loop runs over a copy, so a change to the list while activities finish cannot break
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        alive++;
        if (activity.getClass().getName().startsWith(SDK_PACKAGE)) {
            activities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Example: register sets 1, and two created activities make 3. Three destroys bring it to
        // 0, and onRelease fires once. A destroy with no watcher set only lowers the count.
        if (--alive == 0 && watcher != null) {
            watcher.onRelease();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // These callbacks are not synchronized, so the watcher is read once into a local. A
        // setActivityWatcher(null) between the check and the call cannot then cause a null call.
        ActivityWatcher watcher = this.watcher;
        if (watcher != null) {
            watcher.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityWatcher watcher = this.watcher;
        if (watcher != null) {
            watcher.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
