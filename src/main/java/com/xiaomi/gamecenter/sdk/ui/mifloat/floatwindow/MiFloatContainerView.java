package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

/** The float ball's window over the game: holds the ball and the menu, and tells of the screen's changes. */
public class MiFloatContainerView extends FrameLayout {

    private final ConfigChangeListener listener;
    private MiFloatView floatView;

    public MiFloatContainerView(Context context, ConfigChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    /** The ball that this window keeps within its bounds. */
    public void attachFloatView(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        listener.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        listener.updateFloatSize(getResources().getConfiguration().orientation);
        if (floatView != null && floatView.getParent() == this) {
            floatView.updateLayout();
        }
    }
}
