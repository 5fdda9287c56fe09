/*
 * Forwards each application and activity lifecycle callback it receives to the AdViewManager
 * singleton, one call per event. The manager therefore sees application create, context init,
 * base-context attach, and activity create, result, resume, pause and new-intent events in the
 * order the host delivers them. The class keeps no state of its own, and each method fetches the
 * manager through getManager() at call time.
 */
package app.cache.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ad.view.AdViewManager;
import app.listener.LifecycleCallbacks;

@ServiceImpl
public class DeviceServiceImpl implements LifecycleCallbacks {
    @Override
    public void onApplicationCreate(Application application) {
        AdViewManager.getManager().applicationOnCreate(application);
    }

    @Override
    public void onContextInit(Context context) {
        AdViewManager.getManager().init(context);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        AdViewManager.getManager().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdViewManager.getManager().activityOnCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdViewManager.getManager().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdViewManager.getManager().activityOnResume(activity);
    }
    
    @Override
    public void onActivityPause(Activity activity) {
        AdViewManager.getManager().activityOnPause(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        AdViewManager.getManager().activityOnNewIntent(intent);
    }

    @Override
    public void onSdkInit() {
        // The returned manager is discarded; the call is made only so the singleton is obtained
        // during SDK setup, before other callbacks use it.
        AdViewManager.getManager();
    }
}
