package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The timeout dialog's "give up": closes the dialog and stops binding the platform service. */
public class TimeoutExitClickListener implements View.OnClickListener {

    public final SDKConnectionCallback owner;
    public final AlertDialog dialog;

    public TimeoutExitClickListener(SDKConnectionCallback owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        SDKConnection.releaseConnection(SDKConnection.getInstance());
    }
}
