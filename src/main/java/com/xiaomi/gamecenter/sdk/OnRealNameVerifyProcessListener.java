package com.xiaomi.gamecenter.sdk;

/** Told the outcome of a real-name verification. */
public interface OnRealNameVerifyProcessListener {

    void closeProgress();

    void onSuccess();

    void onFailure();
}
