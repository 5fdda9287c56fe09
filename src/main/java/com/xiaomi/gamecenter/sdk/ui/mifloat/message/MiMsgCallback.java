package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** Receives what the platform app asks of the float ball. */
public interface MiMsgCallback {
    void onShowToast();

    void onMessage(MiMsgEntity msgEntity);

    void onShow();

    void onHide();
}
