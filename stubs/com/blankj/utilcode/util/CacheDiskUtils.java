/*
 * Stand-in for blankj utilcode's CacheDiskUtils (the library is served as an AAR that needs an Android
 * build): a disk cache in the application's cache folder, one file a key, each value kept for the
 * lifetime (in seconds) its caller gives; a value past its lifetime reads as absent and is deleted.
 */
package com.blankj.utilcode.util;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CacheDiskUtils {

    private static final CacheDiskUtils instance = new CacheDiskUtils();

    private CacheDiskUtils() {
    }

    public static CacheDiskUtils getInstance() {
        return instance;
    }

    /** The cache folder of the running application (found as the library finds it). */
    private static File dir() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            File dir = new File(app.getCacheDir(), "cacheUtils");
            dir.mkdirs();
            return dir;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    private static File file(String key) {
        return new File(dir(), "cdu_" + Integer.toHexString(key.hashCode()));
    }

    /** Keeps the value for saveTime seconds; a negative time keeps it for good. */
    public void put(String key, String value, int saveTime) {
        long until = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        try {
            Files.write(file(key).toPath(), (until + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        File f = file(key);
        if (!f.exists()) {
            return defaultValue;
        }
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            int cut = text.indexOf('\n');
            long until = Long.parseLong(text.substring(0, cut));
            if (until >= 0 && System.currentTimeMillis() > until) {
                f.delete();
                return defaultValue;
            }
            return text.substring(cut + 1);
        } catch (IOException e) {
            return defaultValue;
        }
    }
}
