package com.xiaomi.onetrack.util;

import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** The ad SDK's stream helpers, with the names the analytics SDK calls them by. */
public class IoUtils extends com.xiaomi.ad.common.io.IoUtils {

    public static byte[] readFully(InputStream inputStream) {
        return readStream(inputStream);
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void close(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
