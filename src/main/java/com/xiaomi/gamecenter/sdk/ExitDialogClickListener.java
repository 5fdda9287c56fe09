/*
 * Handles the single button of the dialog that ExitDialogTask builds. Unless PatchProxy takes over
 * the click, it opens a FloatMessageUtil message on the owning task's activity and then dismisses
 * the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatMessageUtil;

import app.text.decode.StringDecoder;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Back-reference to the task that created the dialog. Only its activity is read here, as the
     * target for the message.
     */
    public final ExitDialogTask owner;

    public ExitDialogClickListener(ExitDialogTask task) {
        this.owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this,
                changeQuickRedirect, false, 217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FloatMessageUtil.open(this.owner.activity, StringDecoder.decode(new byte[]{}, 182), "");
        dialog.dismiss();
    }
}
