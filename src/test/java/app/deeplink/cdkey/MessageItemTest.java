package app.deeplink.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.view.AdEvent;

@RunWith(RobolectricTestRunner.class)
public class MessageItemTest {

    @Test
    public void onlyANewMessageGetsItsTextWhichItsJsonCarries() {
        // the texts and keys are hidden strings (""): the text is empty and the JSON has one entry
        MessageItem fresh = new MessageItem("m1", 0, "Gift", "A gift", "12:00", "gift", 0, 3, AdEvent.KIND_TEXT, "gm", false);
        assertEquals("", fresh.text);
        assertEquals("{\"\":\"\"}", fresh.toString());

        MessageItem handled = new MessageItem("m2", 1, "Gift", "A gift", "12:00", "gift", 1, 3, AdEvent.KIND_TEXT, "gm", true);
        assertNull(handled.text);
    }
}
