package com.xiaomi.gamecenter.sdk;

/** The state of a pay through the SDK: a pay holds the SDK's lock until its result is out. */
public class SDKPaymentUtil {

    private SDKPaymentUtil() {
    }

    /** The pay is over: the SDK takes calls again. */
    public static void reset() {
        MiCommplatform.getInstance().setTouch(false);
    }

    public static void notifyPayResult(int code, OnPayProcessListener listener) {
        reset();
        listener.finishPayProcess(code);
    }
}
