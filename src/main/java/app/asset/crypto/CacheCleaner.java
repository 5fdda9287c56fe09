package app.asset.crypto;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

import java.io.File;

/**
 *
 * Utility class for clearing locations where the app might store files
 */
public class CacheCleaner {

    /**
     * Clear the internal cache
     * @param context Application context
     */
    public static void clearInternalCache(Context context) {
        File cacheDir = context.getCacheDir();
        deleteRecursive(cacheDir);
    }

    /**
     * Clear the external cache if the external storage is in the expected state
     * @param context Application context
     */
    public static void clearExternalCache(Context context) {
        String state = Environment.getExternalStorageState();
        if (state.equals(StringDecryptor.decrypt(new byte[]{}, 240))) {
            File externalCacheDir = context.getExternalCacheDir();
            deleteRecursive(externalCacheDir);
        }
    }

    /**
     * Clear the internal app files
     * @param context Application context
     */
    public static void clearFilesDir(Context context) {
        File file = context.getFilesDir();
        deleteRecursive(file);
    }

    /**
     * Clear a directory whose path is built around the package name
     * @param context Application context
     */
    public static void clearPackageDir(Context context) {
        File file = new File(StringDecoder.decrypt(new byte[]{}, 255) + context.getPackageName()
                + StringDecryptor.decrypt(new byte[]{}, 216));
        deleteRecursive(file);
    }

    /**
     * Clear another directory whose path is built around the package name
     * @param context Application context
     */
    public static void clearAlternatePackageDir(Context context) {
        File file = new File(StringDecoder.decrypt(new byte[]{}, 102) + context.getPackageName()
                + StringDecoder.decrypt(new byte[]{}, 56));
        deleteRecursive(file);
    }

    /**
     * Delete file from given path
     * @param path Path to delete
     */
    public static void deletePath(String path) {
        File file = new File(path);
        deleteRecursive(file);

    }

    public static void clearAll(Context context, String... cachePathList) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearAlternatePackageDir(context);
        clearPackageDir(context);
        clearFilesDir(context);

        // Clear custom cache dirs
        for (String cachePath : cachePathList) {
            deletePath(cachePath);
        }
    }

    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        for (File child : file.isDirectory() ? file.listFiles() : new File[0]) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, 214),
                    StringDecryptor.decrypt(new byte[]{}, 119) + child.getPath());

            try {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                } else {
                    boolean result = child.delete();
                    Log.i(StringDecryptor.decrypt(new byte[]{}, 91),
                            StringDecryptor.decrypt(new byte[]{}, 182) + result);
                }
            } catch (Exception e) {
                Log.i(StringDecryptor.decrypt(new byte[]{}, 152),
                        StringDecryptor.decrypt(new byte[]{}, 28) + e.toString());
            }
        }
        file.delete();
    }
}
