/*
 * Converts bytes to standard Base64 text on one line and back; toText and toBytes do the same as
 * encode and decode.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

/** Base64 text of bytes, on one line, and back. */
public final class CodecUtil {

    private CodecUtil() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Base64.decode throws IllegalArgumentException on text that is not valid Base64.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String toText(byte[] data) {
        return encode(data);
    }

    public static byte[] toBytes(String text) {
        return decode(text);
    }
}
