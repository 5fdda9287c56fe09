/*
 * Drives EventCore end to end against a local EventServer and an SntpServer, both at addresses
 * from SplashConfig. Before each test the static singletons are cleared, and both servers stop
 * after it. awaitEvents polls the server for about 10 s (500 × 20 ms). awaitUploads waits until
 * the shared ThreadPool executor has no running or queued task. The tests cover batching at
 * thirty, device values read by init, session reports, events tracked before init, events sent at
 * once, and ad events held until HostState starts.
 */
package app.core.sdk.device.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.yyxx.buin.activity.MyMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import adbridge.core.HostState;
import app.asset.crypto.KeyValueStore;
import app.asset.crypto.TimeSync;
import app.config.loader.SplashConfig;
import app.db.EventUploader;
import app.device.ConfigValues;
import app.nativeloader.DeviceIdManager;
import app.net.ThreadPool;
import app.net.ReportCache;
import eventserver.EventServer;
import sntpserver.SntpServer;

@RunWith(RobolectricTestRunner.class)
public class EventCoreTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EventServer server;
    private SntpServer clock;

    @Before
    public void startServers() throws Exception {
        // the core's singletons outlive a test: each test starts from new ones
        EventCore.instance = null;
        EventUploader.instance = null;
        ReportCache.instance = null;
        AdEventHolder.instance = null;
        ReportTimer.timer = null;
        TimeSync.instance = null;
        ConfigValues.instance = null;
        DeviceIdManager.instance = null;
        // The server listens at the address the app's own config names, so the core's uploads
        // reach it.
        server = new EventServer(SplashConfig.getInstance().getConfigValue("eventServer"));
        server.start();
        // The first configured NTP host is served locally, so TimeSync takes its time from this
        // test.
        clock = new SntpServer(SplashConfig.getInstance().getNtpHosts()[0], 0);
        clock.start();
    }

    @After
    public void stopServers() {
        server.stop();
        clock.stop();
    }

    private List<JSONObject> awaitEvents(int count) throws InterruptedException {
        // Returns whatever has arrived, which may be fewer than count on timeout, so callers
        // assert the size or index into it.
        for (int i = 0; i < 500 && server.received().size() < count; i++) {
            Thread.sleep(20);
        }
        return server.received();
    }

    /** Waits until the uploads under way (on the shell's thread pool) have ended. */
    private static void awaitUploads() throws InterruptedException {
        // Both checks are needed: a task waiting in the queue has not started, so the active count
        // alone would look idle.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.executor;
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(20);
        }
    }

    private static Map<String, Object> props(String key, Object value) {
        Map<String, Object> props = new HashMap<>();
        props.put(key, value);
        return props;
    }

    @Test
    public void trackedEventsGoToTheServerInBatchesOfThirty() throws Exception {
        EventCore core = EventCore.getInstance();
        core.init(app);
        // Lets any upload started by init finish, so the server's count starts from a known state.
        awaitUploads();
        for (int level = 0; level < 29; level++) {
            core.trackEvent("level_up", props("level", level));
        }
        // 29 events wait in the uploader and none has been sent, because a batch goes out only at
        // thirty.
        assertEquals(29, EventUploader.getInstance().countPending());
        assertEquals(0, server.received().size());

        // The thirtieth event sends all thirty in one upload, in the order tracked.
        core.trackEvent("level_up", props("level", 29));
        List<JSONObject> events = awaitEvents(30);

        assertEquals(30, events.size());
        for (int level = 0; level < 30; level++) {
            assertEquals("level_up", events.get(level).getString("name"));
            assertEquals(level, events.get(level).getJSONObject("data").getInt("level"));
        }
        awaitUploads();
        // Once the batch is sent, nothing stays pending.
        assertEquals(0, EventUploader.getInstance().countPending());
    }

    @Test
    public void theStartReadsTheDeviceValues() {
        EventCore.getInstance().init(app);

        ConfigValues values = ConfigValues.getInstance();
        // init fills ConfigValues from the app's config and package.
        assertEquals("xxsj-mi", values.appKey);
        assertEquals("1.0", values.appVersionName);
        assertEquals(app.getPackageName(), values.uniqueAppId);
    }

    @Test
    public void aGameSessionIsReportedWhenTheGameActivityStops() throws Exception {
        // HostState is started first, since ad events wait for it.
        HostState.getManager().start();
        EventCore core = EventCore.getInstance();
        core.init(app);
        // The merged channel shows up in the session event's data.
        core.mergeConfig("{\"channel\":\"store\"}");
        awaitUploads();

        // five seconds in each activity (the clock, set by the time server, runs with the looper's)
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // idleFor moves the looper clock ahead 5 s, and the synced clock follows it, so each
        // activity gets a measurable duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        other.pause().stop();
        ActivityController<MyMainActivity> game = Robolectric.buildActivity(MyMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.pause().stop();
        List<JSONObject> events = awaitEvents(1);
        // The extra 200 ms lets a second, unwanted session event arrive, so the size check below
        // would catch it.
        Thread.sleep(200);

        // only the game's activity (an IBase) has sessions
        assertEquals(1, server.received().size());
        assertEquals("store", events.get(0).getJSONObject("data").getString("channel"));
    }

    @Test
    public void eventsTrackedBeforeTheStartAreKeptAndGoOutWithIt() throws Exception {
        // what an earlier run's start leaves in the store (every hidden key is "")
        KeyValueStore.putString("", "0");
        EventCore core = EventCore.getInstance();
        core.trackEvent("login", props("user", "u1"));
        // Before init, a tracked event is not in the uploader's pending store.
        assertEquals(0, EventUploader.getInstance().countPending());

        // the next run: the Application loads the kept events, the start sends them
        ReportCache.instance = null;
        core.initCache(app);
        // initCache runs before init, as the Application would call them.
        core.init(app);
        List<JSONObject> events = awaitEvents(1);

        assertEquals("login", events.get(0).getString("name"));
        assertEquals("u1", events.get(0).getJSONObject("data").getString("user"));
    }

    @Test
    public void storedRecordedAndAdEventsGoOutAtOnce() throws Exception {
        HostState.getManager().start();
        EventCore core = EventCore.getInstance();
        core.init(app);

        // storeEvent, onEvent and an ad_ event each go out without waiting for a batch: each wait
        // asks for one more server event.
        core.storeEvent("pay", new HashMap<>(props("amount", 6)));
        assertEquals("pay", awaitEvents(1).get(0).getString("name"));
        core.onEvent("reward", new HashMap<>(props("coins", 10)));
        assertEquals("reward", awaitEvents(2).get(1).getString("name"));
        core.trackEvent("ad_show", props("slot", "banner"));
        assertEquals("ad_show", awaitEvents(3).get(2).getString("name"));
    }

    @Test
    public void adEventsWaitForTheAdSdkAndTrackingCanBeTurnedOff() throws Exception {
        EventCore core = EventCore.getInstance();
        core.init(app);

        // HostState has not started, so the ad event is held back.
        core.trackEvent("ad_click", props("slot", "reward"));
        awaitUploads();
        assertTrue(server.received().isEmpty());
        HostState.getManager().start();
        // Once HostState starts, 60 s on the looper lets the held ad event be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("ad_click", awaitEvents(1).get(0).getString("name"));
        awaitUploads();

        // With maxRetries 0, a later event is neither pending in the uploader nor cached in
        // ReportCache.
        core.mergeConfig("{\"maxRetries\":0}");
        core.trackEvent("level_up", props("level", 1));
        assertEquals(0, EventUploader.getInstance().countPending());
        assertTrue(ReportCache.getInstance().takeCachedReports().isEmpty());
    }
}
