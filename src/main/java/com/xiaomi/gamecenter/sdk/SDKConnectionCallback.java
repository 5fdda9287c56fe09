/*
 * Singleton that reacts to the game center service connection. On connect it pushes anti-addiction
 * and heartbeat settings to the service; on timeout it shows a blocking dialog, and cancelling the
 * timeout dismisses that dialog. On failure it shows a separate dialog. setContext must run before
 * connected, because applyServiceSettings reads the package name and version code from the stored
 * application context. Dialogs are built on MiAntiSDK.getActivity(), and nothing is shown when
 * that is null.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class SDKConnectionCallback implements SDKConnection.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load; getInstance always returns this one object.
     */
    private static final SDKConnectionCallback INSTANCE = new SDKConnectionCallback();
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive; null until setContext runs.
     */
    private Context mAppContext;
    /**
     * Only the timeout dialog is kept here; it is reused while its owner activity is still the
     * current one.
     */
    private AlertDialog dialog;

    private SDKConnectionCallback() {
    }

    public static SDKConnectionCallback getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // As in each method here, a supported patch-proxy result skips the body.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 292, new Class[]{Context.class},
                Void.TYPE).isSupported) {
            return;
        }
        // A null context throws here.
        this.mAppContext = context.getApplicationContext();
    }

    @Override // com.xiaomi.gamecenter.sdk.SDKConnection.Callback
    public void connected(IGameCenterSDK iGameCenterSDK) {
        if (PatchProxy.proxy(new Object[]{iGameCenterSDK}, this, changeQuickRedirect, false, 293, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        applyServiceSettings(iGameCenterSDK);
    }

    @Override // com.xiaomi.gamecenter.sdk.SDKConnection.Callback
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showTimeoutDialog();
    }

    @Override // com.xiaomi.gamecenter.sdk.SDKConnection.Callback
    public void onTimeoutCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissDialog();
    }

    @Override // com.xiaomi.gamecenter.sdk.SDKConnection.Callback
    public void onConnectFailed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], Void.TYPE).isSupported) {
            showConnectFailedDialog();
        }
    }

    public void applyServiceSettings(IGameCenterSDK iGameCenterSDK) {
        if (PatchProxy.proxy(new Object[]{iGameCenterSDK}, this, changeQuickRedirect, false, 297, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null service leaves every setting unchanged.
        if (iGameCenterSDK != null) {
            try {
                Logger.e(StringDecryptor.decode(new byte[]{}, 26) + MiAntiConstants.antiEnabled);
                // A value of zero or less means the version has not been read yet; the looked-up
                // value is cached in MiAppInfo so later connections skip the lookup.
                if (MiAppInfo.sServiceVerCode <= 0) {
                    MiAppInfo.sServiceVerCode = SdkDeviceInfo.getGameVersionCode(mAppContext);
                }
                String packageName = mAppContext.getPackageName();
                // Example: version 7000600 with antiEnabled false calls disableAnti(pkg, true),
                // clears HeartBeatTimeReporter.reportEnabled, then calls
                // disableHeartBeatReport(pkg, true).
                if (MiAppInfo.sServiceVerCode > 6010100) {
                    iGameCenterSDK.disableAnti(packageName, !MiAntiConstants.antiEnabled);
                    if (MiAppInfo.sServiceVerCode >= 7000500) {
                        boolean z = MiAntiConstants.antiEnabled;
                        // The local reporter is switched off in step with the service whenever
                        // anti-addiction is off.
                        if (!z) {
                            HeartBeatTimeReporter.reportEnabled = false;
                        }
                        iGameCenterSDK.disableHeartBeatReport(packageName, !z);
                    }
                } else if (MiAntiConstants.antiEnabled) {
                    iGameCenterSDK.disableAnti(packageName, false);
                    if (MiAppInfo.sServiceVerCode >= 7000500) {
                        iGameCenterSDK.disableHeartBeatReport(packageName, false);
                    }
                } else {
                    HeartBeatTimeReporter.reportEnabled = false;
                }
            } catch (RemoteException unused) {
                Logger.e(StringDecoder.decode(new byte[]{}, 61));
            }
        }
    }

    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlertDialog alertDialog = this.dialog;
        // Only a showing dialog is dismissed; the field keeps the dialog so a later timeout can
        // show it again.
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    private void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setTouch(false) runs before the activity check, so it takes effect even when the method
        // returns without showing a dialog.
        MiCommplatform.getInstance().setTouch(false);
        // A new dialog is built when none exists or the stored one belongs to a different activity
        // than the current one; otherwise the existing dialog is only reshown if hidden.
        if (this.dialog == null || this.dialog.getOwnerActivity() != MiAntiSDK.getActivity()) {
            Logger.e(StringDecryptor.decode(new byte[]{}, 205));
            if (MiAntiSDK.getActivity() == null) {
                return;
            }
            Activity activity = MiAntiSDK.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,
                    StringDecryptor.decode(new byte[]{}, 220)), null);
            Button continueButton = inflate.findViewById(ResourceUtils.getViewId(activity,
                    StringDecoder.decode(new byte[]{}, 202)));
            Button exitButton = inflate.findViewById(ResourceUtils.getViewId(activity,
                    StringDecoder.decode(new byte[]{}, 240)));
            Button linkButton = inflate.findViewById(ResourceUtils.getViewId(activity,
                    StringDecoder.decode(new byte[]{}, 184)));
            AlertDialog create = builder.create();
            // Recording the owner lets the check above decide on the next timeout whether this
            // dialog can be reused.
            create.setOwnerActivity(activity);
            this.dialog = create;
            // show() comes before setContentView because the dialog installs its own content on
            // first show, which would otherwise replace the inflated layout.
            create.show();
            this.dialog.getWindow().setContentView(inflate);
            this.dialog.getWindow().setGravity(Gravity.CENTER);
            // Neither back press nor outside touch closes it; only the button listeners or
            // dismissDialog do.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            // The continue and exit listeners receive the dialog so they can act on it; the link
            // listener receives the activity to start its intent from.
            continueButton.setOnClickListener(new TimeoutContinueClickListener(this, create));
            exitButton.setOnClickListener(new TimeoutExitClickListener(this, create));
            linkButton.setOnClickListener(new HyLinkClickListener(this, activity));
        } else if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public void showConnectFailedDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no current activity, no failure dialog is shown.
        if (MiAntiSDK.getActivity() == null) {
            return;
        }
        final Activity activity = MiAntiSDK.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,
                StringDecoder.decode(new byte[]{}, 149)), null);
        Button closeButton = inflate.findViewById(ResourceUtils.getViewId(activity,
                StringDecoder.decode(new byte[]{}, 155)));
        Button linkButton = inflate.findViewById(ResourceUtils.getViewId(activity,
                StringDecryptor.decode(new byte[]{},
                77)));
        // A fresh dialog is built on each call and not stored in the dialog field, so
        // dismissDialog does not reach it; the close listener receives it instead.
        AlertDialog create = builder.create();
        // It is shown before its window content is set, for the same reason as in
        // showTimeoutDialog.
        create.show();
        create.getWindow().setContentView(inflate);
        create.getWindow().setGravity(Gravity.CENTER);
        create.setCancelable(false);
        create.setCanceledOnTouchOutside(false);
        closeButton.setOnClickListener(new ConnectFailedClickListener(this, activity, create));
        linkButton.setOnClickListener(new HyLinkClickListenerAlt(this, activity));
    }
}
