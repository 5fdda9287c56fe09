/*
 * Checks that DomConfig parses an XML string, and that getValue returns the text of a direct child
 * of the root by tag name. A child that is missing or has no text gives the default. Empty or
 * malformed input gives null.
 */
package app.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DomConfigTest {

    @Test
    public void readsTheTextOfTheRootsChildren() {
        DomConfig config = DomConfig.fromString("<config><orientation>landscape</orientation>"
                + "<group><nested>x</nested></group><empty/></config>");
        assertEquals("landscape", config.getValue("orientation", "portrait"));
        assertEquals("portrait", config.getValue("missing", "portrait"));
        assertEquals("fallback", config.getValue("empty", "fallback"));
        // "nested" sits under group, not directly under the root, so the default null comes back.
        assertNull(config.getValue("nested", null));
    }

    @Test
    public void emptyOrMalformedTextGivesNoConfig() {
        assertNull(DomConfig.fromString(""));
        assertNull(DomConfig.fromString("<config><open></config>"));
    }
}
