/*
 * Payment result callback that records a tracking counter for each outcome and then forwards the
 * result to PayListActivity's static success or failure notifier for the held activity. Errors are
 * split into code 185 and every other code, each counted under its own number, while the original
 * code and message are passed on unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.text.decode.StringDecoder;

public class OtherPayResultTrackingCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public OtherPayResultTrackingCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override // com.xiaomi.hy.dj.PayResultCallback
    public void onError(int code, String msg) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // Code 185 is counted as 3082, and any other code, negative ones included, falls to
            // 3081; both paths then report the same failure.
            if (code == 185) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(StringDecoder.decode(new byte[0], 234)).build());
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(StringDecoder.decode(new byte[0], 24)).build());
            }
            PayListActivity.notifyPayFailure(this.activity, code, msg);
        }
    }

    @Override // com.xiaomi.hy.dj.PayResultCallback
    public void onSuccess(String result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Success is counted as 3080 before the result string is handed on.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(StringDecoder.decode(new byte[0], 144)).build());
            PayListActivity.notifyPaySuccess(this.activity, result);
        }
    }
}
