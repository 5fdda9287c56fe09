/*
 * Tracks a slide-to-right-hide animation on a MiFloatView. The status turns RIGHT_HIDE when the
 * animation starts. At the end, if the icon is showing, its image is switched to a drawable looked
 * up by name through ResourceUtils, and then a debug log is written.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.text.decode.StringDecoder;

/*
 * FileName:com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.RightHideAnimationListener.java
 */
public class RightHideAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public RightHideAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.view.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A set PatchProxy result flag skips both the image swap and the log.
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        // An invisible or gone icon keeps its current image, so the swap only touches an icon the
        // user can see.
        if (MiFloatView.getIconView(view).getVisibility() == View.VISIBLE) {
            int floatRightHideImage = ResourceUtils.getDrawableId(view.getContext(), StringDecoder.decode(new byte[]{}, 221));
            MiFloatView.getIconView(view).setImageResource(floatRightHideImage);
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 161));

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
