package com.xiaomi.gamecenter.sdk;

/** The game's listener of the SDK's exit: its code (10001 = the player leaves, -18006 = another call runs). */
public interface OnExitListner {

    void onExit(int code);
}
