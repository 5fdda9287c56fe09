/*
 * Payment result callback built like OtherPayResultTrackingCallback but with its own counter
 * numbers: each outcome is tracked, then forwarded to PayListActivity's static notifiers for the
 * held activity with the code, message or result unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.text.decode.StringDecoder;

public class PayResultTrackingCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
	public final PayListActivity activity;
	
	public PayResultTrackingCallback(PayListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int code, String msg) {
	    if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // Error 185 is counted as 3085 and any other code as 3084; the failure report that
            // follows is the same for both.
            if (code == 185) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(StringDecoder.decode(new byte[0], 140)).build());
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(StringDecoder.decode(new byte[0], 99)).build());
            }
            PayListActivity.notifyPayFailure(this.activity, code, msg);
        }
    }

	@Override
	public void onSuccess(String result) {
	    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Success is counted as 3083 before the result is passed to notifyPaySuccess.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(StringDecoder.decode(new byte[0], 14)).build());
            PayListActivity.notifyPaySuccess(this.activity, result);
        }
    }
}
