/*
 * Compares by UTF-16 code units, so "10" sorts before "9".
 */
package com.xiaomi.onetrack.util;

import java.util.Comparator;

/** Orders ids ascending. */
public class ValueComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
