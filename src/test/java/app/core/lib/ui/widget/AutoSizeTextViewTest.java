/*
 * Checks that AutoSizeTextView resizes its text when drawn, so the line fits the measured width
 * less autoSizeMargin. The size is held between autoSizeMinSize and autoSizeMaxSize. draw sets a
 * starting size, measures at an exact width, draws on a bitmap-backed canvas and reads the
 * resulting text size.
 */
package app.core.lib.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View.MeasureSpec;

import com.jh.xxsj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Real text widths need the native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AutoSizeTextViewTest {

    private static final String TEXT = "a long line of text to fit";

    @Test
    public void drawingScalesTheTextToTheWidthLessTheMarginWithinTheSizesOfItsAttributes() {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.autoSizeMargin, "10px")
                .addAttribute(R.attr.autoSizeMaxSize, "20px")
                .addAttribute(R.attr.autoSizeMinSize, "12px")
                .build());
        view.setText(TEXT);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);

        // too wide at 20 px: scaled down to the width less the 10 px margin
        float width = view.measureText(view.getPaint(), TEXT) * 0.8f + 10;
        assertEquals(16f, draw(view, 20, (int) width), 0.5f);
        // far too wide: no smaller than the min
        assertEquals(12f, draw(view, 20, 40), 0f);
        // fits at 40 px: no larger than the max
        assertEquals(20f, draw(view, 40, 5000), 0f);
    }

    private static float draw(AutoSizeTextView view, float textSize, int width) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The resizing is checked after onDraw, so the view is given a real canvas backed by a
        // bitmap.
        view.onDraw(new Canvas(Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888)));
        return view.getTextSize();
    }
}
