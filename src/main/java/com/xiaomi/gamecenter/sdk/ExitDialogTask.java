/*
 * Builds and shows an AlertDialog on the given activity, with a decoded title, a decoded message
 * and one positive button. That button gets an ExitDialogClickListener holding this task, so the
 * click handler can reach the same activity.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

public class ExitDialogTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;
    public final Activity activity;

    public ExitDialogTask(final MiCommplatform platform, final Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // AlertDialog creation and show() need a thread with a Looper, normally the activity's UI
        // thread, so run() should be executed there.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecoder.decode(new byte[]{}, 40));
        builder.setMessage(StringDecoder.decode(new byte[]{}, 229));
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 235), new ExitDialogClickListener(this));
        builder.create().show();
    }
}
