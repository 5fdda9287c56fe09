/*
 * Real-name verification listener for PayListActivity: success hands control back through
 * onRealNameVerified, and failure ends the payment with code -1001 and a fixed message;
 * closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
	
	public final PayListActivity activity;
	
	public PayListRealNameListener(PayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void closeProgress() {}
	
	@Override
	public void onSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).isSupported) {
            PayListActivity.onRealNameVerified(this.activity);
        }
    }
	
	@Override
	public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).isSupported) {
            // -1001 is the same failure code that PayRealNameFinishListener reports for both of
            // its outcomes.
            PayListActivity.notifyPayFailure(this.activity, -1001, StringDecoder.decode(new byte[0], 184));
        }
    }
}
