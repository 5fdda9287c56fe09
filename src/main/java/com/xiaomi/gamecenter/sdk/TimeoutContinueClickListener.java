package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The timeout dialog's "wait on": closes the dialog; the binding goes on. */
public class TimeoutContinueClickListener implements View.OnClickListener {

    public final SDKConnectionCallback owner;
    public final AlertDialog dialog;

    public TimeoutContinueClickListener(SDKConnectionCallback owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
