/*
 * Runnable that shows a short toast with decoded text over the stored activity, so the message can
 * be handed to code that runs it later; a supported patch-proxy result skips it.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecryptor;

public class ToastRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public ToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Toast.makeText throws on a thread without a Looper, so this must run on one such as the
        // main thread.
        Toast.makeText(this.activity, StringDecryptor.decode(new byte[]{}, 188), Toast.LENGTH_SHORT).show();
    }
}
