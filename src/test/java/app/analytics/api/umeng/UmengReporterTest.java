/*
 * Checks that trackStage and reportEvent each produce one onEventObject call, in call order, with
 * the name first and the extras map second.
 */
package app.analytics.api.umeng;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UmengReporterTest {

    @Test
    public void stagesAndEventsGoToUmengWithTheirExtras() {
        // Clears calls recorded by other tests, so exactly two remain.
        StandIn.clear();
        UmengReporter.trackStage("splash");
        UmengReporter.reportEvent("ad_shown", Collections.singletonMap("slot", "banner"));

        List<StandIn.Call> events = StandIn.calls("onEventObject");
        assertEquals(2, events.size());
        assertEquals("splash", events.get(0).args.get(0));
        assertEquals("ad_shown", events.get(1).args.get(0));
        assertEquals("banner", ((Map<?, ?>) events.get(1).args.get(1)).get("slot"));
    }
}
