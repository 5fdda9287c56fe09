package com.xiaomi.onetrack;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    /**
     * The join for the platform SDK's statistics: track() builds the event off the main thread and
     * the store's save task inserts it. The store's database name is a hidden string (""), so the
     * insert stops when the database is opened; the test sees the event arrive there.
     */
    @Test
    public void aTrackedEventReachesTheStoresInsert() throws Exception {
        OneTrack.getInstance().track("click", Collections.<String, Object>singletonMap("num", 3));

        boolean reached = false;
        for (int i = 0; i < 500 && !reached; i++) {
            Thread.sleep(10);
            reached = insertFailed();
        }
        assertTrue(reached);
    }

    private static boolean insertFailed() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable instanceof StringIndexOutOfBoundsException) {
                for (StackTraceElement frame : item.throwable.getStackTrace()) {
                    if (frame.getClassName().equals("com.xiaomi.onetrack.scheduler.EventCache")
                            && frame.getMethodName().equals("insert")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
