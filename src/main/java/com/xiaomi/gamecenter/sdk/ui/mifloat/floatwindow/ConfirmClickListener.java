package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;

/**
 * The user goes on from the ball's terms: with the box ticked the agreement is kept, the terms go and the menu opens;
 * without it a toast asks for the tick.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final SetupViewRunnable setup;
    public final View cover;
    public final CheckBox agreement;

    public ConfirmClickListener(SetupViewRunnable setup, View cover, CheckBox agreement) {
        this.setup = setup;
        this.cover = cover;
        this.agreement = agreement;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager manager = setup.manager;
        if (!agreement.isChecked()) {
            MiFloatManager.getHandler(manager).post(new ShowToastTask(manager));
            return;
        }
        MiFloatManager.setAgreed(manager);
        ViewUtil.removeFromParent(cover);
        ViewUtil.removeFromParent(MiFloatManager.getDialogView(manager));
        MiFloatManager.showMenu(manager);
    }
}
