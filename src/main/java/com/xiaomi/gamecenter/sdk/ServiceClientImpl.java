/*
 * Answers callbacks from the service client. It forwards actions to FloatMessageUtil, finishes all
 * activities tracked by the SDK lifecycle manager, reports a foreground activity and supplies the
 * game's version code. Each method first consults PatchProxy, and when a patch reports support it
 * returns the patch result instead of running its body.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatMessageUtil;

public class ServiceClientImpl implements ServiceClient.Client {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public ServiceClientImpl(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void action(Context context, String name, String value) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, name, value}, this, changeQuickRedirect,
                false, 203, new Class[]{Context.class, String.class, String.class}, void.class);
        if (patch.isSupported) return;
        FloatMessageUtil.handleAction(context, name, value);
    }

    @Override
    public void finishAllActivities() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 202,
                new Class[0], void.class);
        if (patch.isSupported) return;
        SDKActivityLifeCycleManager.getInstance().finishAllActivities();
    }

    @Override
    public Activity getForeGroundActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 201, new Class[0], Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        // The foreground activity comes from MiAntiSDK, and the method returns null when none is
        // set there. If that activity is finishing or destroyed, it falls back to
        // MiCommplatform.sLoginActivity.
        Activity activity = MiAntiSDK.getActivity();
        if (activity == null) return null;
        boolean isActDie;
        // Activity.isDestroyed exists only from API 17. On older releases a destroyed activity is
        // treated as alive, so only isFinishing can trigger the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isActDie = activity.isDestroyed();
        } else {
            isActDie = false;
        }
        if (activity == null || activity.isFinishing() || isActDie) {
            // sLoginActivity is returned without the same finishing or destroyed checks.
            return MiCommplatform.sLoginActivity;
        }
        return activity;
    }

    @Override
    public long getServiceVersionCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 200, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }
        // The version code reported here is read for the game from the application context.
        return SdkDeviceInfo.getGameVersionCode(MiCommplatform.getApplicationContext());
    }

}
