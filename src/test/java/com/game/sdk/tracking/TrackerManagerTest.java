/*
 * Tests TrackerManager with the trackers named in the shipped tracker config loaded into a fresh
 * manager before each test and StandIn's recorded calls cleared. It covers the first-launch event
 * at init, gated by the launch flag in KeyValueStore. It also covers both payment forms reaching
 * both trackers, with the pay source mapped by one tracker and passed on by the other. Finally it
 * checks that events, levels, bonus, buy, activity callbacks and sign-in reach the trackers in
 * call order.
 */
package com.game.sdk.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.umeng.analytics.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.asset.crypto.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TrackerManager manager;

    @Before
    public void setUp() throws Exception {
        manager = new TrackerManager();
        Trackers.load(manager);
        StandIn.clear();
    }

    /**
     * Turns every recorded call into its string form, the method name followed by its arguments in
     * brackets, so whole call sequences compare in one assertion.
     */
    private static List<String> received() {
        List<String> calls = new ArrayList<>();
        for (StandIn.Call call : StandIn.all()) {
            calls.add(call.toString());
        }
        return calls;
    }

    @Test
    public void initSendsTheFirstLaunchEventOnlyAtTheFirstLaunch() throws Exception {
        // a first launch: the launch flag (a hidden key, "") is not set
        KeyValueStore.putInt("", 0);
        // The flag must be reset before init; on this first launch init sends two events.
        manager.init(app);
        // the first-launch and the launch event (their names are hidden: "") reach the Umeng tracker
        assertEquals(2, StandIn.calls("onEventObject").size());

        StandIn.clear();
        // A second manager stands for the next launch: its two init calls together send only one
        // event, so the first-launch event is not sent again.
        TrackerManager nextLaunch = new TrackerManager();
        Trackers.load(nextLaunch);
        nextLaunch.init(app);
        nextLaunch.init(app);
        assertEquals(1, StandIn.calls("onEventObject").size());
    }

    @Test
    public void paymentsReachEachTrackerWithItsPaySource() {
        manager.pay(6.0, 60.0, 3);
        manager.pay(30.0, "gems", 300, 0.1, 120);
        // A pay source of 0 checks the fallback of the mapping.
        manager.pay(1.0, 10.0, 0);

        List<List<Object>> pays = new ArrayList<>();
        for (StandIn.Call call : StandIn.calls("pay")) {
            pays.add(call.args);
        }
        // Three payments reaching two trackers give six pay calls.
        assertEquals(6, pays.size());
        // the Umeng tracker maps the game's pay source (1-29 → +20, 100-149 → -50, else 1) ...
        assertTrue(pays.contains(Arrays.asList(6.0, 60.0, 23)));
        // Worked mapping: 3 lies in 1-29 and becomes 23, 120 lies in 100-149 and becomes 70, and 0
        // fits neither range and becomes 1.
        assertTrue(pays.contains(Arrays.asList(30.0, "gems", 300, 0.1, 70)));
        assertTrue(pays.contains(Arrays.asList(1.0, 10.0, 1)));
        // ... the statistics tracker passes it on as it is
        assertTrue(pays.contains(Arrays.asList(6.0, 60.0, 3)));
        assertTrue(pays.contains(Arrays.asList(30.0, "gems", 300, 0.1, 120)));
        assertTrue(pays.contains(Arrays.asList(1.0, 10.0, 0)));
    }

    @Test
    public void eventsLevelsBonusAndTheActivityFanOutToTheTrackers() {
        manager.init(app);
        // Clearing after init drops the launch events it sent, so only buy_gems is counted.
        StandIn.clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("count", "5");
        manager.event(app, "buy_gems", params);

        // both trackers send the event; the statistics tracker sends numbers as numbers
        List<Object> counts = new ArrayList<>();
        for (StandIn.Call call : StandIn.calls("onEventObject")) {
            assertEquals("buy_gems", call.args.get(0));
            counts.add(((Map<?, ?>) call.args.get(1)).get("count"));
        }
        assertEquals(2, counts.size());
        assertTrue(counts.contains("5"));
        // List.contains uses equals, so the String "5" and the Integer 5 count as different
        // values.
        assertTrue(counts.contains(5));

        StandIn.clear();
        // The activity is only built, not created; the trackers just receive the object.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        manager.setPlayerLevel(7);
        manager.startLevel("3");
        manager.finishLevel("3", "won");
        manager.failLevel("4", "lost");
        manager.bonus(10.0, 2);
        manager.buy("sword", 1, 50.0);
        manager.activityOnResume(activity);
        manager.activityOnPause(activity);
        // Each method appears once, so these calls are recorded from a single tracker, in the
        // order made; the activity shows as its class name.
        assertEquals(Arrays.asList("setPlayerLevel[7]", "startLevel[3]", "finishLevel[3]", "failLevel[4]",
                "bonus[10.0, 2]", "buy[sword, 1, 50.0]", "onResume[android.app.Activity]",
                "onPause[android.app.Activity]"), received());
    }

    @Test
    public void signInReachesUmengAsProviderThenId() {
        manager.profileSignIn("wechat", "user42");
        manager.profileSignOff();
        // Sign-off takes no arguments and is recorded with an empty list.
        assertEquals(Arrays.asList("onProfileSignIn[wechat, user42]", "onProfileSignOff[]"), received());
    }
}
