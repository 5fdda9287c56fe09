/*
 * Stand-in for the game-platform SDK's pay-limit notice (not part of this project): a dialog with the notice's text,
 * "Cancel" and "Continue", which tell its listener.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.AlertDialog;
import android.content.Context;

public class PayLimitNoticeDialog {

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    private final AlertDialog dialog;

    public PayLimitNoticeDialog(Context context, String message, Listener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Cancel", (d, which) -> listener.onCancel())
                .setPositiveButton("Continue", (d, which) -> listener.onConfirm())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
