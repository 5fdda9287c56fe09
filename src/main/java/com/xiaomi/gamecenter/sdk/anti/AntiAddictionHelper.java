package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

/** The anti-addiction checks of the logged-in account. */
public class AntiAddictionHelper {

    private static final AntiAddictionHelper INSTANCE = new AntiAddictionHelper();

    public static AntiAddictionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * An account has logged in: while this SDK runs the checks itself, the real-name screen tells the anti-addiction
     * SDK the account's state (and asks an unverified account for its real name).
     */
    public void onAccountLogin() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        Context context = MiAntiSDK.getContext();
        if (!MiAntiConstants.antiEnabled || account == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, MiVerifyActivity.class)
                .putExtra(MiVerifyActivity.EXTRA_SESSION, account.getSessionId())
                .putExtra(MiVerifyActivity.EXTRA_UID, account.getUid())
                .putExtra(MiVerifyActivity.EXTRA_USER_NAME, account.getNikename())
                .putExtra(MiVerifyActivity.EXTRA_ACCOUNT_TYPE,
                        PackgeInfoHelper.getInstance().getAccountType(context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
