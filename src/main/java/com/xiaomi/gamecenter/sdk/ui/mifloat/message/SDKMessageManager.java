package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** The SDK's message windows. */
public class SDKMessageManager {

    private static final SDKMessageManager INSTANCE = new SDKMessageManager();

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    /** Closes the message window shown. */
    public void dismiss() {
    }
}
