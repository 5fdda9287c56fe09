/*
 * Stand-in for the game-platform SDK's own cashier screen (not part of this project). It holds one open pay call
 * (CallModel, by the id its intent holds) and gives it exactly one result. "Pay" (or "Other pay") first checks the
 * account's real name with the platform's server: unverified fails the pay (-1001); a verified minor gets the
 * pay-limit notice; else the pay goes through the platform service, and its result reaches the call through the pay
 * result callbacks. "Cancel" (or leaving the screen) cancels the pay (-18004).
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListActivity extends Activity {

    public static final String EXTRA_CALL_ID = "callId";
    public static final int CANCELLED = -18004;
    /** The pay-limit notice of a minor. */
    public static final String PAY_LIMIT = "Players under 18 have a pay limit.";

    /** Shows the pay-limit notice for the screen. */
    public static class PayLimitNoticeHandler {
        public final PayListActivity activity;

        public PayLimitNoticeHandler(PayListActivity activity) {
            this.activity = activity;
        }

        public void show(String message) {
            new PayLimitNoticeDialog(activity, message, new PayLimitDialogListener(this, message)).show();
        }
    }

    private CallModel callModel;
    private boolean answered;
    /** Whether the pay goes through the other pay way's result callback. */
    private boolean otherWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callModel = CallModel.get(getIntent().getIntExtra(EXTRA_CALL_ID, 0));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button pay = new Button(this);
        pay.setText("Pay");
        pay.setOnClickListener(v -> checkRealName(false));
        Button other = new Button(this);
        other.setText("Other pay");
        other.setOnClickListener(v -> checkRealName(true));
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> notifyPayFailure(this, CANCELLED, "cancelled"));
        layout.addView(pay);
        layout.addView(other);
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        notifyPayFailure(this, CANCELLED, "cancelled");
        super.onDestroy();
    }

    private void checkRealName(boolean other) {
        otherWay = other;
        OnRealNameVerifyProcessListener listener = new PayListRealNameListener(this);
        VerifyID.verify(this, "pay", 0, verified -> runOnUiThread(() -> {
            listener.closeProgress();
            if (verified) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }));
    }

    /** Gives the call its result, once, and closes the screen. */
    private void answer(int code, String message) {
        if (answered) {
            return;
        }
        answered = true;
        CallModel.remove(callModel);
        if (callModel != null) {
            callModel.getCallback().onResult(code, message);
        }
        finish();
    }

    public static void notifyPaySuccess(PayListActivity activity, String result) {
        activity.answer(0, result);
    }

    public static void notifyPayFailure(PayListActivity activity, int code, String message) {
        activity.answer(code, message);
    }

    public static CallModel getCallModel(PayListActivity activity) {
        return activity.callModel;
    }

    /** The real name is verified: a minor gets the pay-limit notice, anyone else pays. */
    public static void onRealNameVerified(PayListActivity activity) {
        UserInfo user = MiAntiSDK.getUserInfo();
        if (user != null && MiAntiSDK.FLAG_MINOR.equals(user.getFlag())) {
            new PayLimitNoticeHandler(activity).show(PAY_LIMIT);
        } else {
            resumePay(activity);
        }
    }

    /** Pays the call's purchase through the platform service; the result goes through the pay result callback. */
    public static void resumePay(PayListActivity activity) {
        PayResultCallback result = activity.otherWay
                ? new OtherPayResultTrackingCallback(activity) : new PayResultTrackingCallback(activity);
        MiCommplatform.getInstance().miUniPay(activity, activity.callModel.getBuyInfo(),
                code -> activity.runOnUiThread(() -> {
                    if (code == 0) {
                        result.onSuccess(activity.callModel.getBuyInfo().getCpOrderId());
                    } else {
                        result.onError(code, "unpaid");
                    }
                }));
    }
}
