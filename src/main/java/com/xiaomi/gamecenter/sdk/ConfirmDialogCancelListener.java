package com.xiaomi.gamecenter.sdk;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The confirm dialog's cancel: the user stays on the screen. */
public class ConfirmDialogCancelListener implements View.OnClickListener {

    private final ConfirmDialogTask task;

    public ConfirmDialogCancelListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiCommplatform.TAG, "confirm cancelled on " + task.activity);
    }
}
