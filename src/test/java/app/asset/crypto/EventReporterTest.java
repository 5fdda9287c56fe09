package app.asset.crypto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ads.AdApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.ad.view.AdEvent;
import app.ad.view.AdViewManager;
import app.config.loader.SplashConfig;
import app.db.EventUploader;
import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private EventServer server;

    @Before
    public void startServer() throws Exception {
        EventUploader.instance = null;
        server = new EventServer(SplashConfig.getInstance().getConfigValue("eventServer"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<JSONObject> awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && server.received().size() < count; i++) {
            Thread.sleep(20);
        }
        return server.received();
    }

    /** The check runs 100 ms later (its slot holds the hidden delay mark, "", as every slot does). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void whetherAnAdIsReadyGoesToTheEventServer() throws Exception {
        // the game asks for a banner, then whether it is ready
        AdViewManager.getManager().loadAd("=401&type=banner");
        AdApi.checkAdAvailability("=401");
        idle();
        // the keys are hidden strings (""): the last value put, whether an ad of the type is ready, stays
        assertEquals("0", awaitEvents(1).get(0).getJSONObject("data").getString(""));

        AdViewManager.getManager().getAdInfo(401).markState(AdEvent.STATE_LOADED);
        AdApi.checkAdAvailability("=401");
        idle();
        assertEquals("1", awaitEvents(2).get(1).getJSONObject("data").getString(""));
    }
}
