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
        assertRising(R.attr.ko6, R.attr.i9g, R.attr.d6o, R.attr.bvk, R.attr.qfb, R.attr.vta);
        assertRising(R.attr.dej, R.attr.nob);
        assertRising(R.attr.jzy, R.attr.h1y, R.attr.w_a);
    }

    private static void assertRising(int... ids) {
        for (int i = 1; i < ids.length; i++) {
            assertTrue(ids[i - 1] < ids[i]);
        }
    }
}
