package com.xiaomi.gamecenter.sdk;

/** The game's listener of a pay: its code (0 = paid). */
public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
