/*
 * Checks that broadcasting the action of the SyncController registered after EventCache.init ends
 * with an upload queued on UploadScheduler's handler. The action is read from Robolectric's
 * receiver registry rather than written out. After the broadcast, the main looper runs to deliver
 * it. The upload handler is then polled, because the queuing may happen on another thread.
 */
package com.xiaomi.onetrack.scheduler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.onetrack.schedule.UploadScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StoreBroadcastTest {

    @Test
    public void theStoresBroadcastQueuesTheAdMonitorUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UploadScheduler.TaskHandler uploads = UploadScheduler.getHandler(UploadScheduler.getInstance());
        // Clears uploads left by earlier tests, so the final hasMessages(0) can only come true
        // from this broadcast.
        uploads.cancelAll();
        EventCache.init(app);

        // Stays null if no SyncController is registered. Otherwise it takes the first action of
        // the last matching receiver.
        String action = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof SyncController) {
                action = wrapper.getIntentFilter().getAction(0);
            }
        }
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();

        // IntentActionTask runs on the poster's thread and queues the pinger's upload (in 1 s)
        assertTrue(waitFor(uploads, 0));
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s in all. It returns a final check, so a message
     * that arrives on the last pass still counts.
     */
    private static boolean waitFor(Handler handler, int what) throws InterruptedException {
        for (int i = 0; i < 500 && !handler.hasMessages(what); i++) {
            Thread.sleep(10);
        }
        return handler.hasMessages(what);
    }
}
