/*
 * A click handler that switches a sensor feature off. It stores false under a boolean preference
 * key, unregisters the manager's sensor listener from the manager's SensorManager, closes the
 * dialog and then notifies the optional callback, in that order.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

public class CancelSensorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public CancelSensorClickListener(MiFloatManager manager, Dialog dialog,
                                     MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports the call as supported, the handler returns at once and none of
        // the steps below run.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sp = MiFloatManager.getContext(manager).getSharedPreferences(StringDecoder.decode(new byte[]{}, 11),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(StringDecoder.decode(new byte[]{}, 217), false);
        // apply writes asynchronously, so the flag may not be on disk yet when the listener is
        // unregistered and the dialog closes.
        editor.apply();
        MiFloatManager.getSensorManager(manager).unregisterListener(MiFloatManager.getSensorListener(manager));
        dialog.dismiss();
        // The callback is optional. With null, the handler simply ends after the dialog closes.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
