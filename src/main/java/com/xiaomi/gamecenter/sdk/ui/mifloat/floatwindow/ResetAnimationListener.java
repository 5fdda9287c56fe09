/*
 * Ties a MiFloatView's status to a reset animation. The status is set to NORMAL the moment the
 * animation starts, the same state NormalStateAnimationListener writes. The end only writes an
 * info log, and repeats do nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

/*
 * FileName:com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.ResetAnimationListener.java
 */
public class ResetAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public ResetAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.view.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When the PatchProxy result flag is set, the end log is skipped.
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1315, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 9));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
