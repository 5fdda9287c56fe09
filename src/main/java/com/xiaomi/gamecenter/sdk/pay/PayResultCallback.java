package com.xiaomi.gamecenter.sdk.pay;

/** The result of a pay through the SDK's own pay screens. */
public interface PayResultCallback {

    void onPayError(int code, String message);

    /** Paid: the account is loaded again with the purchase. */
    void onAccountLoaded(String message);
}
