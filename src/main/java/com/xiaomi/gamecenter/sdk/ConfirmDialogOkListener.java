package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** The confirm dialog's OK: the user confirms, and the screen it was shown over closes. */
public class ConfirmDialogOkListener implements View.OnClickListener {

    private final ConfirmDialogTask task;

    public ConfirmDialogOkListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.finish();
    }
}
