/*
 * Forwards the host's application and activity lifecycle events to the ExtensionManager singleton,
 * one call per event, so the extension SDKs see attach, create, SDK init, activity create, resume
 * and pause as the host reports them. Context init, activity results and new intents are received
 * but not passed on.
 */
package app.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.core.base.common.registry.key.ComponentKey;
import app.extension.ExtensionManager;
import app.listener.LifecycleCallbacks;

/** The lifecycle service module of the welnofen registry: hands the lifecycle to the extension SDKs. */
public class LifecycleServiceImpl implements ComponentKey, LifecycleCallbacks {

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        ExtensionManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void onApplicationCreate(Application application) {
        ExtensionManager.getInstance().applicationOnCreate(application);
    }

    /**
     * Context init needs no extension work, so the call is accepted and ignored.
     */
    @Override
    public void onContextInit(Context context) {
    }

    @Override
    public void onSdkInit() {
        ExtensionManager.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        ExtensionManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        ExtensionManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        ExtensionManager.getInstance().activityOnPause(activity);
    }

    /**
     * Activity results and new intents are not forwarded to the extensions.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
    }
}
