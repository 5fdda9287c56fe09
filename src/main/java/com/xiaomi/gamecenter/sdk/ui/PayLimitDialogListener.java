/*
 * Reacts to the buttons of a pay-limit notice dialog for a PayListActivity.PayLimitNoticeHandler,
 * reaching the activity through the handler's activity field. Cancelling always ends the payment
 * as failure code 3106. Confirming resumes the payment only when the stored message matches a
 * fixed text.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import app.text.decode.StringDecoder;

public class PayLimitDialogListener implements PayLimitNoticeDialog.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
	
	public final PayListActivity.PayLimitNoticeHandler holder;
	public final String message;
	
	public PayLimitDialogListener(PayListActivity.PayLimitNoticeHandler holder, String message) {
		this.holder = holder;
		this.message = message;
	}
	
	@Override
	public void onCancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            PayListActivity.notifyPayFailure(this.holder.activity, 3106, StringDecoder.decode(new byte[0], 112));
        }
    }

	@Override
	public void onConfirm() {
	    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            // The fixed text is the receiver of equals, so a null message simply fails the match,
            // and confirming then does nothing at all, neither resuming nor reporting failure.
            if (StringDecoder.decode(new byte[0], 122).equals(this.message)) {
                PayListActivity.resumePay(this.holder.activity);
            }
        }
    }
}
