package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.crypto.HashUtils;

/** HashUtils under the name the event builder calls; hash() is the MD5 hex ("" for empty input). */
public class HashUtil extends HashUtils {

    public static String hash(String value) {
        return md5Hex(value);
    }
}
