package adbridge.core;

import com.xiaomi.onetrack.util.Logger2;

/** Reports the shell's own events. */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    public static void reportSelf(String event) {
        AdManager2.getManager().countEvent();
        Logger2.log(TAG, "event " + event);
    }
}
