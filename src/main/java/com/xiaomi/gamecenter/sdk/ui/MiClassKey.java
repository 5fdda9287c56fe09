package com.xiaomi.gamecenter.sdk.ui;

/** The SDK's screens, by the name of their activity class. */
public class MiClassKey {

    /** The SDK's own login screen. */
    public static final String LOGIN = "com.xiaomi.gamecenter.sdk.ui.LoginActivity";

    private MiClassKey() {
    }
}
