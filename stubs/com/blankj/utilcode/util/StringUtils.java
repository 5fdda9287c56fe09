/*
 * Stand-in for blankj utilcode's StringUtils (the library is served as an AAR that needs an Android
 * build): the one check its callers use.
 */
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
