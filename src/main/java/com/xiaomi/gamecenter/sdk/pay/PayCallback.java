package com.xiaomi.gamecenter.sdk.pay;

/** Told a pay's result: its code (0 paid) and message. */
public interface PayCallback {

    void onResult(int code, String message);
}
