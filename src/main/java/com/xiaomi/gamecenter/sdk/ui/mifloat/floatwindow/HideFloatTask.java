/*
 * Runnable that detaches the manager's shared static float view from its parent and marks the
 * manager as not showing, once PatchProxy has had the chance to take over the call.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;

import app.text.decode.StringDecoder;

public class HideFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager floatManager;

    public HideFloatTask(MiFloatManager manager) {
        floatManager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).a) {
            return;
        }
        ViewUtil.removeFromParent(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 6));
        // Set after detaching, so the flag reads false once the view is off its parent.
        MiFloatManager.setFloatShowing(floatManager, false);
    }
}
