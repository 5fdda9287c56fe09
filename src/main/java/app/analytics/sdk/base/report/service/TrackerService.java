package app.analytics.sdk.base.report.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/**
 * The analytics module's service (com.cydaro.ServiceRegistry lists its module under this key): the
 * application and activity events the module host hands it, and the events other modules send.
 */
public interface TrackerService {
    void warmUp();

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void applicationAttachBaseContext(Application app, Context base);

    void applicationOnCreate(Application app);

    void init(Context context);

    void event(Context context, String eventId, HashMap<String, String> params);

    void crashUpload(String eventId, HashMap<String, Object> params);
}
