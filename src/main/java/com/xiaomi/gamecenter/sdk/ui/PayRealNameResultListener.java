/*
 * Real-name verification listener that completes a payment flow with a result code fixed at
 * construction. Either outcome removes the activity's CallModel, delivers resultCode with an
 * outcome-specific message to the stored PayCallback, and closes the activity without animation,
 * so the caller receives the same code whether verification succeeded or failed.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

public class PayRealNameResultListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
	
	public final PayListActivity activity;
	public final com.xiaomi.gamecenter.sdk.pay.PayCallback payCallback;
	public final int resultCode;
	
	public PayRealNameResultListener(PayListActivity activity, com.xiaomi.gamecenter.sdk.pay.PayCallback callback, int resultCode) {
		this.activity = activity;
		this.payCallback = callback;
		this.resultCode = resultCode;
	}

	@Override
	public void closeProgress() { }
	
	@Override
	public void onSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            // The call model is dropped first, before the callback runs and before the activity
            // closes.
            CallModel.remove(PayListActivity.getCallModel(this.activity));
            com.xiaomi.gamecenter.sdk.pay.PayCallback callback = this.payCallback;
            // A null callback is tolerated: no result is delivered, but the cleanup and finishing
            // still happen.
            if (callback != null) {
                callback.onResult(this.resultCode, StringDecoder.decode(new byte[0], 206));
            }
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }
	
	@Override
	public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            CallModel.remove(PayListActivity.getCallModel(this.activity));
            com.xiaomi.gamecenter.sdk.pay.PayCallback callback = this.payCallback;
            if (callback != null) {
                callback.onResult(this.resultCode, StringDecoder.decode(new byte[0], 135));
            }
            // Finishing comes after the callback, so the result is delivered while the activity is
            // still open.
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }
}
