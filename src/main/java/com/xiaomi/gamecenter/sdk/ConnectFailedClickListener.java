package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** The failed dialog's "close": closes the dialog and the screen that needed the platform service. */
public class ConnectFailedClickListener implements View.OnClickListener {

    public final SDKConnectionCallback owner;
    public final Activity activity;
    public final AlertDialog dialog;

    public ConnectFailedClickListener(SDKConnectionCallback owner, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
