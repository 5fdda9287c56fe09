package com.xiaomi.gamecenter.sdk.entry;

/** How a login was asked for; the platform service is told its name. */
public enum LoginType {
    /** The game asked for it (miLogin). */
    AUTO
}
