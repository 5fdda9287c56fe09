/*
 * Checks that DownloadManager passes DownloadEvents to the listener registered for a task id, on
 * the main thread and only until that task is cancelled. postFromWorker posts each event on the
 * default EventBus from a separate thread and joins it, so every event is queued before the test
 * looks. Nothing arrives until the main looper is idled. Events for other ids are filtered out.
 */
package app.cache.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** Posts as DownloadWorker does, from a thread of its own. */
    private static void postFromWorker(DownloadEvent... events) throws InterruptedException {
        // A separate thread stands in for the worker's own, so delivery has to cross over to the
        // main thread.
        Thread worker = new Thread(() -> {
            for (DownloadEvent event : events) {
                EventBus.getDefault().post(event);
            }
        });
        worker.start();
        // join makes sure every post has happened before the caller checks that nothing was
        // delivered yet.
        worker.join();
    }

    @Test
    public void workerEventsReachTheTasksListenerOnTheMainThreadUntilItIsCancelled() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        List<DownloadEvent> events = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        manager.addListener(41L, event -> {
            events.add(event);
            threads.add(Thread.currentThread());
        });

        postFromWorker(new DownloadEvent(41L, 0, 0, 100), new DownloadEvent(41L, 1, 40, 4096L),
                new DownloadEvent(42L, 2, "/other/file"), new DownloadEvent(41L, 3, 41, "connection reset"));
        // Delivery waits on the main looper, which Robolectric runs only when idled, so no event
        // has arrived yet.
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // Four events were posted and the one for task 42 is filtered out, which leaves 3 in
        // posting order.
        assertEquals(3, events.size());
        assertEquals(0, events.get(0).getStatus());
        assertEquals(1, events.get(1).getStatus());
        assertEquals(40, events.get(1).getErrorCode());
        assertEquals(3, events.get(2).getStatus());
        assertEquals("connection reset", events.get(2).getMessage());
        for (Thread thread : threads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }

        // After cancel, a later event for 41 must not reach the listener, so the count stays at 3.
        manager.cancel(41L);
        postFromWorker(new DownloadEvent(41L, 2, "/done/file"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.size());
    }
}
