/*
 * Starts a local SNTP server on the first configured host that answers one hour ahead, then checks
 * that a freshly built TimeSync marks itself synced and reports the shifted time.
 */
package app.asset.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.loader.SplashConfig;
import sntpserver.SntpServer;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    private static final long HOUR = 3_600_000L;

    @Test
    public void theClockIsSetByTheTimeServerOfTheSettings() throws Exception {
        SntpServer server = new SntpServer(SplashConfig.getInstance().getNtpHosts()[0], HOUR);
        server.start();
        try {
            TimeSync.instance = null;
            TimeSync sync = TimeSync.getInstance();
            sync.sync();
            // sync may finish after it returns, so the flag is polled for up to 500 × 20 ms, 10
            // seconds.
            for (int i = 0; i < 500 && !sync.synced; i++) {
                Thread.sleep(20);
            }

            assertTrue(sync.synced);
            // The 2000 ms tolerance covers the round trip and the polling delay.
            assertEquals(System.currentTimeMillis() + HOUR, sync.getDate().getTime(), 2000);
        } finally {
            server.stop();
        }
    }
}
