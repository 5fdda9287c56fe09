/*
 * Tears down the menu for the manager. It detaches the mask and menu views from their parents,
 * clears the stored menu view and the showing flag, optionally resets the float view, and restores
 * the float view's layout while it is still shown. An exception is logged with its stack trace
 * instead of propagating, and the steps after the failing one are skipped.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;

import app.text.decode.StringDecoder;

/**
 * Removes the float menu views.
 */
public class RemoveFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final boolean keepVisible;

    public RemoveFloatTask(MiFloatManager manager, boolean keepVisible) {
        this.manager = manager;
        this.keepVisible = keepVisible;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ViewUtil.removeFromParent(MiFloatManager.getMaskView(manager));
            ViewUtil.removeFromParent(MiFloatManager.getMenuView(manager));
            MiFloatManager.setMenuView(manager, null);
            MiFloatManager.setMenuShowing(manager, false);

            // keepVisible only adds the resetFloatView call; the layout restore below depends on
            // isFloatViewShown alone.
            if (keepVisible) {
                MiFloatManager.resetFloatView(manager);
            }
            if (MiFloatManager.isFloatViewShown(manager)) {
                MiFloatManager.mFloatView.restoreLayout();
            }

        } catch (Exception e) {
            Logger.e(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 116) + Logger.getStackTraceString(e));
        }
    }
}
