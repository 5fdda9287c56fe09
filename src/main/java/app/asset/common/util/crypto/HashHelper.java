/*
 * Hashes strings with MessageDigest and turns the digest bytes into text. digestToHex writes each
 * digest byte as two hex characters. hashEncoded instead passes the digest to encodeBytes, which
 * runs each byte through encodeByte to join two NIBBLE_TABLE entries. Both hashing methods get
 * their algorithm name from a string decoded at runtime, and they fail differently: digestToHex
 * returns an empty string and hashEncoded returns null.
 */
package app.asset.common.util.crypto;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import java.security.MessageDigest;

public final class HashHelper {

    // Lookup table: one entry per 4-bit value of a byte
    public static final String[] NIBBLE_TABLE = {
            StringDecoder.decode(new byte[]{-52}, 252), StringDecryptor.decrypt(new byte[]{}, 3), StringDecryptor.decrypt(new byte[]{}, 213), StringDecryptor.decrypt(new byte[]{}, 154),
            StringDecryptor.decrypt(new byte[]{}, 237), StringDecryptor.decrypt(new byte[]{}, 183), StringDecoder.decode(new byte[]{103}, 81), StringDecryptor.decrypt(new byte[]{}, 173),
            StringDecoder.decode(new byte[]{36}, 28), StringDecoder.decode(new byte[]{117}, 76), StringDecoder.decode(new byte[]{124}, 29), StringDecoder.decode(new byte[]{-51}, 175),
            StringDecoder.decode(new byte[]{-84}, 207), StringDecryptor.decrypt(new byte[]{}, 12), StringDecoder.decode(new byte[]{-107}, 240), StringDecoder.decode(new byte[]{27}, 125)
    };


    public static String digestToHex(String src) {
        try {

            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-8, -68, -119}, 181));
            // getBytes() uses the JVM's default charset, so non-ASCII input can hash differently
            // across platforms; a null src throws here and is handled by the catch.
            byte[] byteDigest = messageDigest.digest(src.getBytes());
            StringBuilder hashCode = new StringBuilder();
            // OR-ing with 0xFFFFFF00 always yields eight hex characters, so substring(6) keeps
            // exactly two, e.g. byte 0x0A gives "ffffff0a" then "0a".
            for (byte bit : byteDigest) {
                // Two lowercase hex characters per byte
                hashCode.append(Integer.toHexString(0xFF & bit | 0xFFFFFF00).substring(6));
            }
            return hashCode.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name or null input, is printed and
            // reported as an empty string instead of thrown.
            e.printStackTrace();
            return "";
        }
    }

    public static String encodeBytes(byte[] bytes) {

        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringbuffer.append(encodeByte(bytes[i]));
        }
        return stringbuffer.toString();
    }

    public static String encodeByte(byte b) {

        int _b = b;
        // Shifts negative bytes into 0..255, e.g. -1 becomes 255, so both nibble indexes stay
        // within the table's 16 entries.
        if (b < 0) {
            _b = b + 256;
        }
        // High nibble first, then low nibble
        int d1 = _b / 16;
        // For 255 this gives d1 = 15 and d2 = 15; for 26 it gives 1 and 10.
        int d2 = _b % 16;
        return NIBBLE_TABLE[d1] + NIBBLE_TABLE[d2];
    }

    public static String hashEncoded(String src) {

        String result = null;
        try {
            result = new String(src);
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, 65));
            result = encodeBytes(digest.digest(result.getBytes()));
        } catch (Exception ex) {
            // Callers must check for null here, unlike digestToHex, which returns an empty string.
            result = null;
        }
        return result;
    }


}
