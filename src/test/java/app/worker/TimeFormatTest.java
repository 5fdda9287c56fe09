package app.worker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The unit words between the numbers are hidden strings, here empty. */
public class TimeFormatTest {

    @Test
    public void splitsSecondsIntoHoursMinutesAndSeconds() {
        assertEquals("125", TimeFormat.formatDuration(3725));
        assertEquals("105", TimeFormat.formatDuration(3605));
        assertEquals("025", TimeFormat.formatDuration(125));
    }
}
