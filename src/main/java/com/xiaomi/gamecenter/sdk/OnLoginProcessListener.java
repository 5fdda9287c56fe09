package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** The game's listener of a login: its code (0 = logged in) and the account. */
public interface OnLoginProcessListener {

    void finishLoginProcess(int code, MiAccountInfo account);
}
