package com.xiaomi.gamecenter.sdk.anti;

/** The anti-addiction checks of the logged-in account (the GCUI issue fills them in). */
public class AntiAddictionHelper {

    private static final AntiAddictionHelper INSTANCE = new AntiAddictionHelper();

    public static AntiAddictionHelper getInstance() {
        return INSTANCE;
    }

    /** An account has logged in: its checks start here. */
    public void onAccountLogin() {
    }
}
