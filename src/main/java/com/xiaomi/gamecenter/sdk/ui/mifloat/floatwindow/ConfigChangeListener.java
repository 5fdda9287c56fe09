package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** What the float ball's window tells of the screen's changes. */
public interface ConfigChangeListener {
    void onRotationChanged(int rotation);

    void onConfigurationChanged(Configuration config);

    void updateFloatSize(int orientation);
}
