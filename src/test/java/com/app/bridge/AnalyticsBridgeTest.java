/*
 * Checks that AnalyticsBridge's static calls reach the trackers loaded from the tracker config. It
 * covers a single event, a payment and an event with parameters, counting the calls that StandIn
 * records by method name.
 */
package com.app.bridge;

import static org.junit.Assert.assertEquals;

import com.game.sdk.tracking.TrackerManager;
import com.game.sdk.tracking.Trackers;
import com.umeng.analytics.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    @Test
    public void theGamesEventsAndPaymentsReachTheTrackers() throws Exception {
        Trackers.load(TrackerManager.getInstance());
        // Trackers.load can leave trackers already loaded on the singleton in place, so only the
        // recorded calls are cleared, making the counts start at zero.
        StandIn.clear();

        AnalyticsBridge.recordEvent("level_up", "5");
        AnalyticsBridge.payAmount(6.0, 60.0, 3);

        // the Umeng tracker sends the event with its value under the event's name
        StandIn.Call event = StandIn.calls("onEventObject").get(0);
        assertEquals("level_up", event.args.get(0));
        assertEquals("5", ((Map<?, ?>) event.args.get(1)).get("level_up"));
        // each tracker gets the payment
        assertEquals(2, StandIn.calls("pay").size());

        HashMap<String, String> params = new HashMap<>();
        params.put("stage", "boss");
        AnalyticsBridge.recordEventWithParams("stage_clear", params);
        // The count spans both events, so it holds the first event's calls together with those of
        // the event with parameters.
        assertEquals(3, StandIn.calls("onEventObject").size());
    }
}
