/*
 * Hashing helpers over java.security.MessageDigest. The string variants first convert to bytes
 * with a decoded charset name. They then hash with one of two digests whose algorithm names are
 * decoded on each call, and the byte-based hex variants pass the result to toHexString.
 * digestBytesFullHex instead uses a third decoded algorithm name, converts the result to a
 * BigInteger and formats it with a decoded pattern. Every call creates a new MessageDigest, so no
 * digest state is shared between calls or threads.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class HashUtils {

    private final static char[] HEX_LOWER =  {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private final static char[] HEX_UPPER =  {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private final static String encodingName = StringDecryptor.decode(new byte[]{}, 186);

    /**
     * A missing algorithm is rethrown unchecked, keeping only the message, so callers need no
     * checked handling.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public static byte[] digestStringBytes(String value) {
        return digestDefault(getBytesWithCharset(value, StringDecoder.decode(new byte[]{}, 172)));
    }

    public static String digestStringHex(String value) {
        byte[] bytes = digestStringBytes(value);
        return toHexString(bytes, true);
    }

    public static String digestStringSecureHex(String value) {
        byte[] bytes = digestStringSha256Bytes(value);
        return toHexString(bytes, true);
    }

    public static String digestStringFullHex(String value) {
        byte[] bytes = digestStringRsaBytes(value);
        return toHexString(bytes, true);
    }

    public static byte[] digestStringRsaBytes(String value) {
        // Despite its name, this hashes with digestSecondary and does no RSA operation.
        return digestSecondary(getBytesWithCharset(value, StringDecoder.decode(new byte[]{}, 123)));
    }

    public static byte[] digestStringSha256Bytes(String value) {

        MessageDigest digest = getSecondaryDigest();
        byte[] bytes = getBytesWithCharset(value, StringDecoder.decode(new byte[]{}, 133));
        return digest.digest(bytes);
    }

    /**
     * Null or empty content returns "" without hashing. Other content is converted with the
     * platform default charset before hashing.
     */
    public static String md5Hex(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return digestBytesFullHex(content.getBytes());
    }

    public static String digestBytesHex(byte[] bytes) {
        byte[] digestedBytes = digestDefault(bytes);
        return  toHexString(digestedBytes, true);
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 231));
    }

    public static String digestBytesSecureHex(byte[] bytes) {
        byte[] digestedBytes = digestSecondary(bytes);
        return toHexString(digestedBytes, true);
    }

    /**
     * A null input, or any exception during hashing or formatting, yields "". The result is always
     * lowercased.
     */
    public static String digestBytesFullHex(byte[] bytes) {
        String md5String;
        if (bytes == null) {
            md5String = "";
        } else {
            try {
                StringBuilder buff = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 114));
                md5.update(bytes);
                // Signum 1 makes the digest a non-negative number, so a first byte of 0x80 does
                // not format with a minus sign. Leading zero bytes vanish in the number, so the
                // output length depends on the format pattern.
                BigInteger intValue = new BigInteger(1, md5.digest());
                buff.append(String.format(StringDecoder.decode(new byte[]{}, 8), intValue));
                md5String = buff.toString();
            } catch (Exception e) {
                Logger2.error(StringDecryptor.decode(new byte[]{}, 109), StringDecryptor.decode(new byte[]{}, 70) + e);
                md5String = "";
            }
        }
        return md5String.toLowerCase();
    }

    private static MessageDigest getDefaultDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 248));
    }

    private static MessageDigest getSha256Digest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 133));
    }

    /**
     * A new MessageDigest is made per call, so concurrent calls do not interfere.
     */
    public static byte[] digestSecondary(byte[] bytes) {
        MessageDigest digest = getSha256Digest();
        return digest.digest(bytes);
    }

    public static byte[] digestDefault(byte[] bytes) {
        MessageDigest digest = getDefaultDigest();
        return digest.digest(bytes);
    }

    public static String toHexString(byte[] data, boolean toLowerCase) {

        // true picks lowercase digits. Every hex-string method in this class passes true.
        final char[] chars = toLowerCase ? HEX_LOWER : HEX_UPPER;
        return new String(encodeHex(data, chars));
    }

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input
     * length. For example, byte 0xAB (-85) widens to 0xFFFFFFAB. Then & 0xf0 gives 0xA0, >>> 4
     * gives 10, which maps to 'a', and & 0x0f gives 11, which maps to 'b'. Masking before the
     * shift drops the sign-extension bits. A null array throws NullPointerException at
     * data.length.
     */
    private static char[] encodeHex(byte[] data, char[] chars) {

        int size = data.length;
        char[] result = new char[size << 1];
        int i = 0;
        for (int x=0; x<size; x++) {
            result[i++] = chars[(data[x] & 0xf0) >>> 4];
            result[i++] = chars[data[x] & 0x0f];
        }
        return result;
    }

    /**
     * A null value, or an unsupported charset name, returns null instead of throwing.
     */
    private static byte[] getBytesWithCharset(String value, String charsetName) {

        if (value == null) {
            return null;
        }

        try {
            return value.getBytes(charsetName);
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

}
