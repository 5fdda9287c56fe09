package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The user ticks or unticks the box of the ball's terms: the log tells which. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final SetupViewRunnable setup;

    public CheckBoxClickListener(SetupViewRunnable setup) {
        this.setup = setup;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.getLogTag(), "terms ticked: " + ((CheckBox) v).isChecked());
    }
}
