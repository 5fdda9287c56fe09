/*
 * Checks that CrashClient.onLogGenerated reports a crash log to the event server named in
 * SplashConfig as one event. The uploader singleton is cleared first, so a new instance is made
 * for this test. The test polls for about 10 s, and stops the server in finally even when an
 * assertion fails.
 */
package app.crash.client;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.config.loader.SplashConfig;
import app.db.EventUploader;
import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class CrashClientTest {

    @Test
    public void aCrashLogIsReportedToTheEventServer() throws Exception {
        EventUploader.instance = null;
        EventServer server = new EventServer(SplashConfig.getInstance().getConfigValue("eventServer"));
        server.start();
        try {
            new CrashClient().onLogGenerated(new File("crash.log"), "java");
            // 500 polls of 20 ms each, ending as soon as the first event arrives.
            for (int i = 0; i < 500 && server.received().isEmpty(); i++) {
                Thread.sleep(20);
            }
            List<JSONObject> events = server.received();
            // the event's name and its keys are hidden strings (""): one event, whose data is one entry
            assertEquals(1, events.size());
            assertEquals("", events.get(0).getString("name"));
            assertEquals(1, events.get(0).getJSONObject("data").length());
        } finally {
            server.stop();
        }
    }
}
