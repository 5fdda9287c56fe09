/*
 * Connects the host app's activity lifecycle to SDK UI state. On resume it attaches the floating
 * window and message UI to the activity, records the activity as the foreground one, and may open
 * a stored crash notice. On pause it closes the connection dialog, pauses the connection and
 * detaches the float. On release it clears the activity held by MiAntiSDK and tears down the
 * message, float and menu singletons. Each Activity-taking method and onRelease first asks
 * PatchProxy and skips its body when the result reports support. The String overloads do nothing.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.ActivityWatcher;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.lang.ref.WeakReference;

import app.text.decode.StringDecoder;

public class ActivityWatcherCallback implements ActivityWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public ActivityWatcherCallback(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void onRelease() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199,
                new Class[0], void.class);
        if (patch.isSupported) return;
        MiAntiSDK.setActivity(null);
        SDKMessageManager.getInstance().dismiss();
        MiFloatManager.getInstance().destroy();
        MenuConfig.getInstance().clear();
    }

    @Override
    public void onActivityResumed(String activityName) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 197,
                new Class[]{Activity.class}, void.class);
        if (patch.isSupported) return;
        MiFloatManager.getInstance().attach(activity);
        MiMsgManager.getInstance().attach(activity);
        // The activity is held weakly so this static field does not keep it alive. InitTask reads
        // this field to show a crash notice that arrives after the activity has already resumed.
        MiCommplatform.foregroundActivity = new WeakReference<Activity>(activity);
        // The notice is skipped only for the activity whose local class name equals the decoded
        // name. For any other activity, a stored notice with status 1 is opened through
        // ForceInterceptActivity, so it reappears on each resume while MiCommplatform.crashNotice
        // stays set.
        if (!activity.getLocalClassName().equals(StringDecoder.decode(new byte[]{}, 189))) {
            if (MiCommplatform.crashNotice != null && MiCommplatform.crashNotice.getStatus() == 1) {
                MiCommplatform.openCrashNotice(activity, ForceInterceptActivity.class,
                        MiCommplatform.crashNotice);
            }
        }
    }

    @Override
    public void onActivityPaused(String activityName) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 198,
                new Class[]{Activity.class}, void.class);
        if (patch.isSupported) return;
        // This is a partial undo of the resume setup. The float is detached here, but the message
        // manager attachment and foregroundActivity are left in place until the next resume
        // replaces them.
        SDKConnectionCallback.getInstance().dismissDialog();
        SDKConnection.getInstance().pause();
        MiFloatManager.getInstance().detach();
    }

}
