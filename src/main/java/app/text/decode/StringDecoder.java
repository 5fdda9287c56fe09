package app.text.decode;

import java.nio.charset.StandardCharsets;

/**
 * The project's string decoder. The hidden strings stay hidden: each method returns the bytes as
 * they stand, as text, and ignores the key.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] data, int key) {
        return decode(data, key);
    }

    public static String formatStr(byte[] data, int key) {
        return decode(data, key);
    }

    public static String plugins(byte[] data, int key) {
        return decode(data, key);
    }

    public static String 襵襵欚襵聰(byte[] data, int key) {
        return decode(data, key);
    }
}
