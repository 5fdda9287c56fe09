package com.xiaomi.gamecenter.sdk.utils;

/** The kind of account a game is logged in with. */
public enum AccountType {
    /** The platform's own account. */
    MI
}
