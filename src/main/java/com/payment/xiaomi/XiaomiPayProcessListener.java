/*
 * Receives the game SDK's end-of-payment result code and writes a message and result code onto the
 * shared PayParams, which it then hands to the helper's onPayFinish. Code 0 sets result 0 and also
 * reports the order. Codes -18004 and -12 set result 2, and any other code sets result 1. Code
 * -102 is handled apart: when retryOnTimeout is set, it logs in again and, if that succeeds,
 * restarts payment through payWithSdk with false as the last argument.
 */
package com.payment.xiaomi;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.cache.loader.PayParams;
import com.xiaomi.onetrack.util.Logger2;

public class XiaomiPayProcessListener implements OnPayProcessListener {

    /**
     * Consulted only for result code -102, to decide whether to re-login and retry the payment.
     */
    public final boolean retryOnTimeout;
    public final GameSdkHelper helper;
    public final PayParams payParams;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public XiaomiPayProcessListener(GameSdkHelper helper, PayParams payParams, boolean retryOnTimeout, Activity activity, MiBuyInfo buyInfo) {
        this.helper = helper;
        this.payParams = payParams;
        this.retryOnTimeout = retryOnTimeout;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int resultCode) {
        Logger2.log(StringDecoder.decrypt(new byte[]{}, 2), StringDecoder.decrypt(new byte[]{}, 200) + resultCode);
        String message;
        // Map the SDK result code onto the pay params and notify the helper
        switch (resultCode) {
            case 0:
                message = StringDecryptor.decrypt(new byte[]{}, 187);
                payParams.setMessage(message);
                payParams.setResultCode(0);
                helper.onPayFinish(payParams);
                // Only the code 0 branch reports the order, passing the description from payParams
                // and a true flag.
                helper.reportOrder(payParams.getDescription(), StringDecoder.decrypt(new byte[]{}, 104), true);
                break;
            case -18004:
            case -12: {
                message = StringDecryptor.decrypt(new byte[]{}, 193);
                payParams.setMessage(message);
                payParams.setResultCode(2);
                helper.onPayFinish(payParams);
                break;
            }
            case -102: {
                // When false, -102 goes straight to break, so no message or result code is set and
                // onPayFinish is not called.
                if (retryOnTimeout) {
                    helper.login(activity, new GameSdkHelper.PayCallback() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            payParams.setMessage(StringDecoder.decrypt(new byte[]{}, 43));
                            payParams.setResultCode(1);
                            helper.onPayFinish(payParams);
                        }

                        @Override
                        public void onSuccess(String content) {
                            helper.payWithSdk(activity, payParams, buyInfo, false);
                        }
                    });
                }
                break;
            }
            // Any code not matched above gets result code 1, the same code the re-login error path
            // sets.
            default:
                message = StringDecoder.decrypt(new byte[]{}, 130);
                payParams.setMessage(message);
                payParams.setResultCode(1);
                helper.onPayFinish(payParams);
                break;
        }
    }

}
