/*
 * A Runnable that restarts the float window by calling dismiss with the manager's context and then
 * show. Both calls go to the instance returned by MiFloatManager.getInstance, not to the manager
 * field.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

/**
 * Dismisses and shows the float window again.
 */
public class ResetFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ResetFloatTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Throwable is caught, so even errors are logged and not rethrown. If dismiss throws, show
        // is never attempted.
        try {
            MiFloatManager.getInstance().dismiss(MiFloatManager.getContext(manager));
            MiFloatManager.getInstance().show();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 71) + Logger.getStackTraceString(e));
        }
    }
}
