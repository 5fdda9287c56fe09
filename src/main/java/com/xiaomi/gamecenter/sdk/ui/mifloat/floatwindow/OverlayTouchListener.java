package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The cover under the ball's terms takes every touch, so the game cannot be touched meanwhile. */
public class OverlayTouchListener implements View.OnTouchListener {
    public final SetupViewRunnable setup;

    public OverlayTouchListener(SetupViewRunnable setup) {
        this.setup = setup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
