/*
 * Runs one payment for a MiBuyInfo and reports the outcome to an OnPayProcessListener. On most ROM
 * types it first starts a helper activity in the game package and sleeps 500 ms. It then validates
 * the order, checks the service connection, calls miUniPay and maps the result. Every failure path
 * resets SDKPaymentUtil and reports -18003, and setTouch(false) runs on each exit. The sleep and
 * the service call block the calling thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class PaymentTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;

    public final MiBuyInfo buyInfo;

    public final OnPayProcessListener payListener;

    public PaymentTask(Activity activity, MiBuyInfo buyInfo,
                OnPayProcessListener payListener) {
        this.activity = activity;
        this.buyInfo = buyInfo;
        this.payListener = payListener;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], Void.TYPE).a) {
            return;
        }
        OSUtils.ROM rom = OSUtils.getRom();

        // Except on two ROM types, launch a helper activity and wait briefly before paying.
        if (!StringDecoder.decode(new byte[]{}, 164).equalsIgnoreCase(rom.name())
            && !StringDecryptor.decode(new byte[]{}, 83)
            .equalsIgnoreCase(rom.name())) {
            // The component is the game package plus a fixed class name; if starting it fails, the
            // error is printed and the payment continues anyway.
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(
                SdkDeviceInfo.gamePackageName,
                StringDecryptor.decode(new byte[]{}, 223)
            );
            try {
                intent.setComponent(comp);
                intent.setAction(StringDecoder.decode(new byte[]{}, 111));
                this.activity.startActivity(intent);
                // Holds this thread for 500 ms after starting the activity, which delays every
                // payment on these ROM types by that much.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MiCommplatform instance = MiCommplatform.getInstance();

        try {
            // An invalid order ends the flow without calling the service and reports -18003.
            if (!this.buyInfo.isValid()) {
                instance.setTouch(false);
                SDKPaymentUtil.reset();
                this.payListener
                    .finishPayProcess(-18003);
                return;
            }

            // Any non-zero connection result counts as failure and is reported as -18003.
            if (SDKConnection.checkConnection() != 0) {
                instance.setTouch(false);
                SDKPaymentUtil.reset();
                this.payListener
                    .finishPayProcess(-18003);
                return;
            }

            int r = SDKConnection.getService()
                .miUniPay(this.buyInfo, instance.getVersion(), null);
            // Touch is released as soon as the service call returns, before the result is handled.
            instance.setTouch(false);

            // For -18008 the platform sends a toast message, and the listener receives -18003
            // rather than the raw code.
            if (r == -18008) {
                instance.sendToastMsg();
                SDKPaymentUtil.reset();
                this.payListener
                    .finishPayProcess(-18003);
                return;
            }

            boolean userChanged = instance.checkUserChanged(
                this.activity, r);
            // When checkUserChanged returns true, this method sends no tracking, does no reset and
            // makes no listener callback for the result.
            if (!userChanged) {
                // A result of 0 sends two tracking events and calls onPaySuccess; any other code
                // resets the payment state. In both cases the listener receives r unchanged and r
                // is logged to the service.
                if (r == 0) {
                    DataCollectFactory
                        .getInstance().trackNum(
                        new OneTrackNumBean.Builder().num(153)
                            .eventType(StringDecryptor.decode(new byte[]{}, 204))
                            .build());
                    DataCollectFactory
                        .getInstance().trackNum(
                        new OneTrackNumBean.Builder().num(3091)
                            .eventType(StringDecryptor.decode(new byte[]{}, 136))
                            .build());
                    SDKAccountUtil.onPaySuccess(this.activity);
                } else {
                    SDKPaymentUtil.reset();
                }
                this.payListener.finishPayProcess(r);
                instance.sendLogToSDKSerivce(
                    StringDecoder.decode(new byte[]{}, 14)
                        + r);
            }
        } catch (Exception e) {
            // An exception anywhere in the flow is logged to the service and the listener is told
            // -18003. This includes one thrown by the listener itself, which is then called a
            // second time. A failure inside this recovery is only printed.
            instance.sendLogToSDKSerivce(
                StringDecryptor.decode(new byte[]{}, 121) + e.toString());
            e.printStackTrace();
            try {
                instance.setTouch(false);
                SDKPaymentUtil.reset();
                this.payListener.finishPayProcess(-18003);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            // Repeats setTouch(false) so touch is released on every exit, including the early
            // returns.
            instance.setTouch(false);
        }
    }
}
