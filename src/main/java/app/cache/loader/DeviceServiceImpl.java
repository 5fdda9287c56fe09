package app.cache.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.listener.LifecycleCallbacks;

@ServiceImpl
public class DeviceServiceImpl implements LifecycleCallbacks {
    @Override
    public void onApplicationCreate(Application application) {
        AdConfig.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onContextInit(Context context) {
        AdConfig.getInstance().init(context);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        AdConfig.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdConfig.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdConfig.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdConfig.getInstance().activityOnResume(activity);
    }
    
    @Override
    public void onActivityPause(Activity activity) {
        AdConfig.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        AdConfig.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onSdkInit() {
        AdConfig.getInstance();
    }
}
