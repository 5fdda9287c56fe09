/*
 * Implements TrackerService by forwarding every lifecycle, init, event and crash call unchanged to
 * the process-wide TrackerManager singleton. The class keeps no state of its own, so call order
 * and threading rules are whatever TrackerManager requires.
 */
package app.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.game.sdk.tracking.TrackerManager;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.analytics.sdk.base.report.service.TrackerService;

@ServiceImpl
public class AnalyticsServiceImpl implements TrackerService {
    @Override
    public void warmUp() {
        // Calling getInstance without using the result forces the singleton to be created ahead of
        // the first real tracking call.
        TrackerManager.getInstance();
    }

    @Override
    public void onPause(Activity activity) {
        TrackerManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        TrackerManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        TrackerManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void applicationOnCreate(Application app) {
        TrackerManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void crashUpload(String eventId, HashMap<String, Object> params) {
        TrackerManager.getInstance().crashUpload(eventId,params);
    }

    @Override
    public void event(Context context, String pageName, HashMap<String, String> params) {
        TrackerManager.getInstance().event(context,pageName,params);
    }

    @Override
    public void init(Context context) {
        TrackerManager.getInstance().init(context);
    }

    @Override
    public void applicationAttachBaseContext(Application app, Context base) {
        // Both the Application and its base Context are passed through, unlike AnalyticsTracker's
        // single-argument variant.
        TrackerManager.getInstance().applicationAttachBaseContext(app,base);
    }
}
