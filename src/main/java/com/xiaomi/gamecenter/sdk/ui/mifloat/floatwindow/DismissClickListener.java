package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;

/** The user closes the ball's terms without agreeing: the terms and their cover go, the menu stays shut. */
public class DismissClickListener implements View.OnClickListener {
    public final SetupViewRunnable setup;
    public final View cover;

    public DismissClickListener(SetupViewRunnable setup, View cover) {
        this.setup = setup;
        this.cover = cover;
    }

    @Override
    public void onClick(View v) {
        ViewUtil.removeFromParent(cover);
        ViewUtil.removeFromParent(MiFloatManager.getDialogView(setup.manager));
    }
}
