/*
 * Stream helpers: draining an InputStream into a byte array, rendering bytes as hex text, and
 * closing resources while ignoring errors. readStream and FileUtils both rely on closeQuietly so
 * that cleanup never throws.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import app.text.decode.StringDecoder;

public class IoUtils {

    /**
     * Closes the input stream in every case, so the caller must not reuse it; returns null if any
     * read fails.
     */
    public static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int len;
            // Copies in chunks of up to 8192 bytes and stops as soon as read returns 0 or -1.
            while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            return outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * A null array gives an empty string; each byte adds exactly two characters, so the output
     * length is twice the input length.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 turns a signed byte into 0..255; for example, byte -1 becomes 255
            // and then "ff".
            String hexString = Integer.toHexString(b & 255);
            // A one-character result such as "a" for byte 10 is prefixed with the decoded string
            // until it is two characters long.
            while (hexString.length() < 2) {
                hexString = StringDecoder.decode(new byte[]{15}, 63) + hexString;
            }
            builder.append(hexString);
        }
        return builder.toString();
    }

    /**
     * Ignores null and swallows any exception thrown by close.
     */
    public static void closeQuietly(Closeable object) {
        if (object != null) {
            try {
                object.close();
            } catch (Exception ignored) {
            }
        }
    }
}
