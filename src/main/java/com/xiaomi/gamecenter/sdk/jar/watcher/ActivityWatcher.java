package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

/** Told as the app's activities come to the front and leave it, and when the last one is gone. */
public interface ActivityWatcher {

    void onRelease();

    void onActivityResumed(String activityName);

    void onActivityResumed(Activity activity);

    void onActivityPaused(String activityName);

    void onActivityPaused(Activity activity);
}
