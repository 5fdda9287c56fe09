/*
 * Checks, on Robolectric's paused main looper, how RetryScheduler delays uploads by priority and
 * how a pending retry message blocks new ones. Each upload is queued as a message whose what is
 * its priority. The test steps the shadow looper's virtual clock exactly, so each assertion falls
 * just before or just at a delay's end.
 */
package com.xiaomi.onetrack.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RetrySchedulerTest {

    /**
     * The test posts this message code itself to mimic a retry in flight. It must equal the code
     * RetryScheduler checks before it schedules anything.
     */
    private static final int MSG_RETRY = 1000;

    @Test
    public void uploadsWaitTheirPriorityIntervalOrGoAtOnce() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        RetryScheduler scheduler = new RetryScheduler(Looper.getMainLooper());

        // without a report config: priority 0 waits 1 s, priority 2 waits 15 min
        scheduler.schedule(0, false);
        scheduler.schedule(2, false);
        // Trace: 999 ms after scheduling, priority 0 is still queued. One more millisecond reaches
        // its 1000 ms delay, and the message is delivered.
        looper.idleFor(Duration.ofMillis(999));
        assertTrue(scheduler.hasMessages(0));
        looper.idleFor(Duration.ofMillis(1));
        assertFalse(scheduler.hasMessages(0));
        // At 1 s plus 14 min, the 15 min priority-2 message is still waiting.
        looper.idleFor(Duration.ofMinutes(14));
        assertTrue(scheduler.hasMessages(2));

        // "now" replaces the waiting upload with one at once
        scheduler.schedule(2, true);
        looper.idle();
        assertFalse(scheduler.hasMessages(2));
    }

    @Test
    public void noUploadIsScheduledWhileARetryIsPending() {
        RetryScheduler scheduler = new RetryScheduler(Looper.getMainLooper());
        // The retry is due in 10 s and the looper is never idled, so it is still pending when
        // schedule is called.
        scheduler.sendEmptyMessageDelayed(MSG_RETRY, 10000);

        scheduler.schedule(0, true);

        assertFalse(scheduler.hasMessages(0));
    }
}
