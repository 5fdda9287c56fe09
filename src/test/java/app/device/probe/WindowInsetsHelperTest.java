/*
 * Checks that on a Robolectric screen without a display cutout, WindowInsetsHelper reports no
 * cutout. getSafeInsets must then return the decor view's visible display frame.
 */
package app.device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowInsetsHelperTest {

    @Test
    public void safeInsetsAreTheVisibleFrameWhenTheScreenHasNoCutout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rect frame = new Rect();
        // The expected frame comes from the same window the helper looks at, so the test does not
        // rely on the emulated screen size.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        assertFalse(WindowInsetsHelper.hasCutout(activity));
        assertEquals(frame, WindowInsetsHelper.getSafeInsets(activity));
    }
}
