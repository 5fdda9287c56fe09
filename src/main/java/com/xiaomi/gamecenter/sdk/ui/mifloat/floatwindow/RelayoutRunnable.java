/*
 * Re-attaches the manager's container view to the root layout at the size held in windowBounds,
 * then hands the float view back to the container. It runs as a task and finishes by scheduling
 * MSG_RELAYOUT_DONE on the manager's handler half a second later.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

/*
 * FileName:com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.RelayoutRunnable.java
 */
public class RelayoutRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public RelayoutRunnable(MiFloatManager manager) {
        this.manager = manager;
    }


    @Override
    public void run() {

        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).a)
            return;
        // Removing first lets the container be added again with new layout params; Android's
        // addView throws for a child that still has a parent, and the check below logs that case
        // ahead of the add.
        MiFloatManager.getRootLayout(manager).removeView(MiFloatManager.getContainerView(manager));
        WindowBounds bound = this.manager.windowBounds;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(bound.width, bound.height);
        if (MiFloatManager.getContainerView(manager).getParent() != null) {
            Logger.e(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 147));
        }
        MiFloatManager.getRootLayout(manager).addView(MiFloatManager.getContainerView(manager), layoutParams);
        MiFloatManager.getContainerView(manager).attachFloatView(MiFloatManager.getFloatView(this.manager));
        // Dropping any pending MSG_RELAYOUT_DONE before sending means several relayouts within 500
        // ms yield one done message, timed from the last.
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_RELAYOUT_DONE);
        MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(MiFloatManager.MSG_RELAYOUT_DONE, 500);
    }
}
