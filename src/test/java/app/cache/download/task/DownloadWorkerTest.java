/*
 * Runs DownloadWorker through WorkManager against a local HTTP server and expects the work to fail
 * before the server sees any request. The server starts before each test and stops after it. It
 * counts hits in requests and would answer each one with 2048 bytes. The test enqueues one request
 * with the URL as its only input, then polls its WorkInfo until the state is finished.
 */
package app.cache.download.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serveAFile() throws Exception {
        // Port 0 lets the system pick a free loopback port, and the URL is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/", exchange -> {
            requests.incrementAndGet();
            byte[] body = new byte[2048];
            // 206 Partial Content is the status a ranged request expects back.
            exchange.sendResponseHeaders(206, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void workManagerRunsTheWorkerWhichStopsAtItsRangeHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/game.apk";
        // the input keys are hidden strings, "" here: one key, one value
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(new Data.Builder().putString("", url).build()).build();
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(request);

        WorkInfo info = null;
        // Up to 300 rounds. Each round idles the main looper so WorkManager's main-thread steps
        // run, reads the state with a 5 s limit and sleeps 10 ms. The loop ends early once the
        // state is finished.
        for (int i = 0; i < 300 && (info == null || !info.getState().isFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            info = workManager.getWorkInfoById(request.getId()).get(5, TimeUnit.SECONDS);
            Thread.sleep(10);
        }

        // the Range header's name is a hidden string (""), which OkHttp refuses before any request
        assertEquals(WorkInfo.State.FAILED, info.getState());
        // A count of zero shows the failure came before any connection reached the server.
        assertEquals(0, requests.get());
    }
}
