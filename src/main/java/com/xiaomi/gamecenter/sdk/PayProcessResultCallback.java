/*
 * Turns the payment screen's outcome into the game's pay result. On error it clears a stored flag,
 * logs and toasts the message, resets the payment state and reports a failure code. Once the
 * account is loaded, it clears a flag, records tracking events, refreshes the login state and
 * reports 0. Both paths end in SDKPaymentUtil.notifyPayResult with the listener given at
 * construction.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayResultCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.VerifyFlagStore;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class PayProcessResultCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final OnPayProcessListener listener;
    public final String packageName;

    /**
     * The first argument is the package name whose account type is tracked when the pay succeeds.
     */
    public PayProcessResultCallback(String str, Activity activity, OnPayProcessListener onPayProcessListener) {
        this.packageName = str;
        this.activity = activity;
        this.listener = onPayProcessListener;
    }

    @Override // com.xiaomi.gamecenter.sdk.pay.PayResultCallback
    public void onPayError(int i, String str) {
        // When the patch proxy reports the call handled, the method returns before any step below.
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 315,
                new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyFlagStore.clearFlag(StringDecoder.decode(new byte[]{}, 76));
        Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 122) + i +
                StringDecoder.decode(new byte[]{}, 182) + str);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, str, 0).show();
        SDKPaymentUtil.reset();
        // Codes 713 and 606 map to -18005, and every other code maps to -18003; for example, 606
        // gives -18005 and 500 gives -18003.
        SDKPaymentUtil.notifyPayResult(i == 713 || i == 606 ? -18005 : -18003, this.listener);
    }

    @Override // com.xiaomi.gamecenter.sdk.pay.PayResultCallback
    public void onAccountLoaded(String str) {
        OneTrackNumBean build;
        OneTrackNumBean build2;
        OneTrackNumBean build4;
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 314, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        VerifyFlagStore.clearFlag(
                StringDecoder.decode(new byte[]{}, 55));
        Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 159) + str);
        // The account type can be null for this package, and then the event is tracked without a
        // step.
        AccountType e = PackgeInfoHelper.getInstance().getAccountType(this.packageName);
        if (e != null) {
            // The step is the enum constant's ordinal as text, so reordering AccountType's
            // constants changes the tracked value.
            String valueOf = String.valueOf(e.ordinal());
            DataCollectFactory dataCollectFactory = DataCollectFactory.getInstance();
            build4 = new OneTrackNumBean.Builder().num(153)
                    .eventType(StringDecryptor.decode(new byte[]{}, 31)).step(valueOf).build();
            dataCollectFactory.trackNum(build4);
        } else {
            DataCollectFactory dataCollectFactory2 = DataCollectFactory.getInstance();
            build = new OneTrackNumBean.Builder().num(153)
                    .eventType(StringDecoder.decode(new byte[]{}, 68)).build();
            dataCollectFactory2.trackNum(build);
        }
        // The login state is refreshed from the SDK's account before success is reported.
        SDKAccountUtil.refreshAccount(this.activity);
        DataCollectFactory dataCollectFactory3 = DataCollectFactory.getInstance();
        build2 = new OneTrackNumBean.Builder().num(3090).eventType(
                StringDecryptor.decode(new byte[]{}, 255)).build();
        dataCollectFactory3.trackNum(build2);
        // Code 0 tells the game the pay succeeded.
        SDKPaymentUtil.notifyPayResult(0, this.listener);
    }
}
