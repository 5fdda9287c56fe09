package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/** Reports the play time of the logged-in account, while enabled. */
public class HeartBeatTimeReporter {

    public static boolean reportEnabled = true;

    private HeartBeatTimeReporter() {
    }
}
