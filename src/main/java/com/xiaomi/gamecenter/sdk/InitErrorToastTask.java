/*
 * Shows a short toast on the init task's context, with its text decoded from a byte array, unless
 * the patch proxy takes the call over.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.text.decode.StringDecoder;

public class InitErrorToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InitTask task;

    public InitErrorToastTask(InitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190,
                new Class[0], void.class);
        // When the proxy reports the call handled, the method returns and no toast is shown.
        if (patch.isSupported) return;
        Toast.makeText(task.context,
                StringDecoder.decode(new byte[]{}, 255), Toast.LENGTH_SHORT).show();
    }
}
