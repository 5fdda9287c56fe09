/*
 * Locks a MiFloatView for the length of a toggle animation. At the start it marks the view
 * animating, sets status DISABLE and turns off enabled and clickable. At the end it re-enables the
 * view, clears animating, restores NORMAL, tells the float callback the move has ended and makes
 * the background transparent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

/*
 * FileName:com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.ToggleAnimationListener.java
 */
public class ToggleAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public ToggleAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 65));
        // While animating is true, FloatClickListener drops clicks, so taps during the toggle
        // never reach the float callback.
        MiFloatView.setAnimating(this.view, true);
        // DISABLE is not the NOTHING_CAN_DO status that FloatClickListener tests; during the
        // toggle it is the animating flag that blocks clicks.
        this.view.status = MiFloatView.STATUS.DISABLE;
        this.view.setEnabled(false);
        this.view.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 33));
        this.view.setEnabled(true);
        MiFloatView.setAnimating(this.view, false);
        this.view.status = MiFloatView.STATUS.NORMAL;
        MiFloatView.getFloatCallback(view).onMoveEnd();
        this.view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
