/*
 * Keeps a network-corrected clock. sync() tries the configured NTP hosts in order on a pool
 * thread. On the first success it stores the corrected time together with the elapsed-realtime
 * tick taken beside it. getDate() advances that pair by elapsed realtime, so later device clock
 * changes don't shift it. Before any sync, getDate() uses the device clock.
 */
package app.asset.crypto;

import com.xiaomi.onetrack.util.Logger2;
import android.os.SystemClock;

import app.config.loader.SplashConfig;
import app.net.ThreadPool;
import app.text.decode.StringDecoder;

import java.util.Date;

public class TimeSync {

    public volatile long timeAtSync;

    public volatile long elapsedAtSync;

    public static TimeSync instance;

    public static String TAG = "DNTimeUtils";

    public String[] hosts = SplashConfig.getInstance().getNtpHosts();

    public volatile boolean synced = false;

    public static TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public void sync() {

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient client = new SntpClient();
                int timeout = 30000;
                for (String host : hosts) {
                    if (!client.requestTime(host, timeout)) {
                        continue;
                    }

                    long returnTimeMillis = client.getCorrectedTime();

                    // Moves the corrected time at the response tick forward to now, in whole
                    // seconds; the result is only logged.
                    long returnEpochTime = (returnTimeMillis + SystemClock.elapsedRealtime() - client.getResponseTicks()) / 1000;

                    Logger2.info(TAG, StringDecoder.decrypt(new byte[]{}, 63) + returnEpochTime);

                    // the time first: getDate reads it once it sees the elapsed mark
                    timeAtSync = System.currentTimeMillis() + client.getClockOffset();
                    elapsedAtSync = SystemClock.elapsedRealtime();

                    synced = true;
                    break;
                }
            }
        });
    }


    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date getDate() {
        long currentElapsed = SystemClock.elapsedRealtime();
        // A zero elapsed mark means no sync has finished; the expression then comes to roughly
        // System.currentTimeMillis(), since both elapsed reads are nearly equal.
        if (elapsedAtSync == 0) {// not synced
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + currentElapsed);
        } else {
            // Example: if the sync stored time T at elapsed 5000, a call at elapsed 8000 returns T
            // + 3000.
            return new Date(currentElapsed - elapsedAtSync + timeAtSync);
        }
    }
}
