package com.xiaomi.gamecenter.sdk.utils;

import android.os.SystemClock;

/** The time the user's current event (a click the statistics report) started. */
public class ReportData {

    private static volatile long eventStart;

    private ReportData() {
    }

    public static void startEvent() {
        eventStart = SystemClock.elapsedRealtime();
    }

    public static long getEventStart() {
        return eventStart;
    }
}
