/*
 * Checks that a RatioFrameLayout built from attributes with ratio 2.0 derives one measured side
 * from the other. The orientation attribute chooses which side is derived.
 */
package com.quavotor;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import com.jh.xxsj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioFrameLayoutTest {

    @Test
    public void sizesOneSideFromTheOtherByTheRatioAndOrientationOfItsAttributes() {
        // Orientation 0 takes the exact height and scales it up: 300 × 2.0 gives the expected
        // width of 600, well inside the 1000 AT_MOST limit.
        RatioFrameLayout widthFromHeight = inflate("0");
        widthFromHeight.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        assertEquals(600, widthFromHeight.getMeasuredWidth());

        // Orientation 1 works the other way: the exact width of 600 divided by 2.0 gives a height
        // of 300.
        RatioFrameLayout heightFromWidth = inflate("1");
        heightFromWidth.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(300, heightFromWidth.getMeasuredHeight());
    }

    /**
     * Both layouts share ratio 2.0, so only the orientation differs between the two cases; the
     * values are given as strings, as XML would give them.
     */
    private static RatioFrameLayout inflate(String orientation) {
        return new RatioFrameLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratio, "2.0")
                .addAttribute(R.attr.ratioOrientation, orientation)
                .build());
    }
}
