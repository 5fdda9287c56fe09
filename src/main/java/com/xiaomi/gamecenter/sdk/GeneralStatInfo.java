package com.xiaomi.gamecenter.sdk;

/** What goes with the SDK's statistics: the platform user id of the account logged in (0 = none). */
public class GeneralStatInfo {

    private static volatile long fuid;

    private GeneralStatInfo() {
    }

    public static void setFuid(long id) {
        fuid = id;
    }

}
