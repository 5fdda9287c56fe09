package adbridge.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.xiaomi.onetrack.util.Logger2;

import app.api.client.NoticeManager2;
import app.config.loader.SplashConfig;
import app.sdk.ad.bridge.tracker.ActivityTracker;

/**
 * The shell's host state: the application, the game's activities as they come and go, whether the
 * SDK has started, the debug switch and the counts of reported events and logged errors.
 */
public class HostState {

    private static final HostState instance = new HostState();

    private Application application;
    private Activity activity;
    private Activity lastActivity;
    private boolean started;
    private int eventCount;
    private ActivityTracker.ResultCallback resultCallback;

    public static HostState getManager() {
        return instance;
    }

    public static HostState getInstance() {
        return instance;
    }

    /** Called by the application when it is created: nothing has started yet. */
    public void init(Application application) {
        this.application = application;
        activity = null;
        lastActivity = null;
        started = false;
        eventCount = 0;
        resultCallback = null;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /** The activity in front, or null while none is resumed. */
    public Activity getActivity() {
        return activity;
    }

    /** The activity that was in front last; it stays after it pauses. */
    public Activity getLastActivity() {
        return lastActivity;
    }

    /** The activity an ad loads for: the one in front last. */
    public Activity getLoadActivity() {
        return lastActivity;
    }

    /** The activity an ad shows in: the one in front, or null. */
    public Activity getShowActivity() {
        return activity;
    }

    public void onActivityResumed(Activity resumed) {
        activity = resumed;
        lastActivity = resumed;
        if (resultCallback != null) {
            resultCallback.onResult(0);
        }
    }

    /** The activity in front last (the toast's screen). */
    public Activity getTopActivity() {
        return lastActivity;
    }

    /** Told each time an activity comes to the front. */
    public void setResultCallback(ActivityTracker.ResultCallback callback) {
        resultCallback = callback;
    }

    public void onActivityPaused(Activity paused) {
        if (activity == paused) {
            activity = null;
        }
    }

    /** The SDK starts once the user has agreed to the terms. */
    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    /** The SDK counts as initialized once it has started. */
    public boolean isInitialized() {
        return started;
    }

    /** The app's ad unit id, from the settings ("adUnitId"). */
    public String getAdUnitId() {
        return SplashConfig.getInstance().getConfigValue("adUnitId");
    }

    /** Opens the user agreement (the first link of the account forms). */
    public void sendStartup() {
        NoticeManager2.getInstance().openFirst(lastActivity, 0);
    }

    /** Opens the privacy policy (the second link of the account forms). */
    public void sendInitInfo() {
        NoticeManager2.getInstance().openSecond(lastActivity, 0);
    }

    /** Switches the extra debug output of the logger. */
    public void setDebugMode(boolean debug) {
        Logger2.debug = debug;
        Logger2.debugEnabled = debug;
        Logger2.DEBUG_ENABLED = debug;
        Logger2.debugMode = debug;
    }

    public void countEvent() {
        eventCount++;
    }

    public int getEventCount() {
        return eventCount;
    }

    /** The errors logged so far. */
    public int getErrorCount() {
        return Logger2.errorCount;
    }
}
