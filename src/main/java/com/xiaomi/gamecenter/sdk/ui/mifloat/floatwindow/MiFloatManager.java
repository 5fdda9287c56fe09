package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** The float ball. Written only as far as login needs it; the FLOAT issue fills in the ball. */
public class MiFloatManager {

    private static final MiFloatManager INSTANCE = new MiFloatManager();

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    /** An account has logged in: the ball shows its menu for it. */
    public void onLoginSuccess() {
    }

    /** A login failed. */
    public void onLoginFailure() {
    }
}
