/*
 * Checks that ThreadPool.execute runs its task on a thread other than the caller's.
 */
package app.net;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {

    @Test
    public void executeRunsTheWorkOnAPoolThread() throws Exception {
        // The latch waits for the task and makes its write to ranOn visible here once await
        // returns true; the test fails after five seconds.
        CountDownLatch done = new CountDownLatch(1);
        Thread[] ranOn = new Thread[1];
        ThreadPool.getInstance().execute(() -> {
            ranOn[0] = Thread.currentThread();
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ranOn[0]);
    }
}
