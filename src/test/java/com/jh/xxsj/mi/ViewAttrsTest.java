package com.jh.xxsj.mi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * obtainStyledAttributes needs the attr ids of each array rising; aapt gives them in the order of
 * values/attrs.xml. (Robolectric resolves them in any order, so only this checks it.)
 */
public class ViewAttrsTest {

    @Test
    public void theAttrIdsOfEachViewRiseInTheOrderItReadsThem() {
        assertRising(R.attr.countDownFillColor, R.attr.countDownArcColor, R.attr.countDownStrokeWidth, R.attr.countDownText, R.attr.countDownTextColor, R.attr.countDownTextSize);
        assertRising(R.attr.ratio, R.attr.ratioOrientation);
        assertRising(R.attr.autoSizeMargin, R.attr.autoSizeMaxSize, R.attr.autoSizeMinSize);
    }

    private static void assertRising(int... ids) {
        for (int i = 1; i < ids.length; i++) {
            assertTrue(ids[i - 1] < ids[i]);
        }
    }
}
