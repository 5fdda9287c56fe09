/*
 * Helpers that write text or bytes to a file and read a whole file back as a string. writeString
 * appends a decoded suffix, encodes the text with the platform default charset and passes the
 * bytes to writeBytes. Each method reports failure by returning false or null instead of throwing,
 * and closes its stream through IoUtils.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.text.decode.StringDecoder;

public final class FileUtils {
    public static final String TAG = StringDecoder.decode(new byte[]{}, 77);

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Returns false for null data without touching the file; otherwise the result comes from
     * writeBytes.
     */
    public static boolean writeString(String data, File target) {
        if (data == null) {
            return false;
        }
        return writeBytes((data + StringDecoder.decode(new byte[]{}, 80)).getBytes(), target);
    }

    public static String readString(File source) {
        if (source == null) {
            return null;
        }
        // Stays null when the FileInputStream cannot be opened or read, so callers get null both
        // for a null source and for an IOException.
        String result = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(source);
            // The buffer is sized from available() and filled by one read call, then decoded with
            // the platform default charset.
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            result = new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * Replaces any existing contents of target; true is returned only after both write and flush
     * succeed.
     */
    public static boolean writeBytes(byte[] data, File target) {
        if (data == null) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(target);
            outputStream.write(data);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, StringDecoder.decode(new byte[]{}, 36), e);
            // Any exception, not only an IOException, deletes the possibly partly written file so
            // a failed write does not leave it behind.
            if (target.exists()) {
                //noinspection ResultOfMethodCallIgnored
                target.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }
}
