/*
 * Routes clicks on the float view to its float callback, but only when the view is idle. A click
 * is logged first, then dropped while the view is animating or its status is NOTHING_CAN_DO.
 * ToggleAnimationListener sets the animating flag for the whole toggle animation, so clicks during
 * one never reach the callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

/*
 * FileName:com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatClickListener.java
 */
public class FloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public FloatClickListener(MiFloatView view) {
        this.view = view;
    }


    @Override
    public void onClick(View v) {
        // If the PatchProxy result flag a is set, the click is handled there and nothing below
        // runs.
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 76) + MiFloatView.getFloatCallback(view));
        if (!MiFloatView.isAnimating(this.view) && this.view.status != MiFloatView.STATUS.NOTHING_CAN_DO) {
            if (MiFloatView.getFloatCallback(view) != null) {
                MiFloatView.getFloatCallback(view).onFloatClick();
            }
        }
    }
}
