/*
 * Turns text or bytes into an MD5 digest written as lower-case hex: hash encodes text as UTF-8,
 * hashBytes digests, toHex formats.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 digests in lower-case hex. */
public class MD5 {

    private MD5() {
    }

    public static String hash(String text) {
        return text == null ? null : hashBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hashBytes(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Each byte gives two digits, high half first; masking with 0xf drops the sign bits,
            // so byte -1 (0xff) gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
