package app.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventStatsTest {

    @Test
    public void theCountedEventIsCountedByIdAndHandedToTheListenerWhenNamed() {
        EventCounter.instance = null;
        EventStats counters = EventStats.getInstance();
        List<String> heard = new ArrayList<>();
        counters.setListener((name, data) -> heard.add(data.get("")));
        HashMap<String, String> data = new HashMap<>();
        // every hidden key and name is "": the event's id and tag are one entry
        data.put("", "ad7");

        counters.report("other", data);
        assertEquals(0, counters.getCount("ad7"));

        counters.setNames(new ArrayList<>(List.of("")));
        counters.report("", data);
        // counted once by id and once by tag, under the same hidden key
        assertEquals(2, counters.getCount("ad7"));
        assertEquals(List.of("ad7"), heard);

        counters.report("", null);
        assertEquals(2, counters.getCount("ad7"));
    }
}
