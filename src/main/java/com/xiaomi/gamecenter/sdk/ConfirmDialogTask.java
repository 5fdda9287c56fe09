/*
 * Shows a modal confirmation dialog on the given activity after calling setTouch(false) on the
 * platform. The layout and its two buttons are looked up by resource name at runtime. Each button
 * gets a listener built from this task, so the listeners reach the platform and the activity
 * through its public fields.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.text.decode.StringDecoder;

public class ConfirmDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public final Activity activity;

    public ConfirmDialogTask(MiCommplatform commplatform, Activity activity) {
        this.commplatform = commplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        // When the redirect check reports the call as handled, none of the dialog setup runs.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).a) {
            return;
        }
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        final View dialogView = LayoutInflater.from(this.activity).inflate(ResourceUtils.getLayoutId(this.activity, StringDecoder.decode(new byte[]{}, 104)), null);
        Button btn_ok = dialogView.findViewById(ResourceUtils.getId(this.activity, StringDecoder.decode(new byte[]{}, 18)));
        Button btn_cardcancel = dialogView.findViewById(ResourceUtils.getId(this.activity, StringDecoder.decode(new byte[]{}, 68)));
        final AlertDialog dialog = builder.create();
        // show() comes before setContentView on the window, because content set before the dialog
        // is shown would be replaced when the dialog installs its own content.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Neither the back key nor a touch outside the window dismisses the dialog, so leaving it
        // is up to the two button listeners.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        btn_cardcancel.setOnClickListener(new ConfirmDialogCancelListener(this));
        btn_ok.setOnClickListener(new ConfirmDialogOkListener(this));
    }
}
