package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;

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

    /** The ball shows over this activity. */
    public void attach(Activity activity) {
    }

    /** The ball leaves the activity it was shown over. */
    public void detach() {
    }

    /** The SDK is released: the ball goes. */
    public void destroy() {
    }
}
