/*
 * Persists events as encrypted text lines in one file per day under the app's files directory, and
 * hands them back for upload. saveEvent appends through writeEvent. uploadCache needs canSend (not
 * sending and hasCache) and isFirstLaunch before it sets sending and runs a CacheUploadTask, which
 * calls loadEvents, then clearOldCache(true), then setSending(false). hasCache is set by writes
 * and non-empty loads, and cleared when the cache directory is missing or left empty. The
 * synchronized static methods share the class lock, so file reads, writes and deletes never
 * overlap.
 */
package com.xiaomi.onetrack.scheduler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.text.decode.StringDecoder;
import com.xiaomi.onetrack.api.UploadListener;
import com.xiaomi.onetrack.crypto.CodecUtil;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

public class OfflineEventStore {
    /**
     * Format pattern that takes the formatted date, so writer, reader and cleaner all derive the
     * same file name for the current day.
     */
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 1);
    /**
     * SimpleDateFormat is not thread-safe; every use here sits inside a synchronized static method
     * sharing the class lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 51));

    private static boolean enabled = false;
    /**
     * Starts true so the first uploadCache call is attempted before any file check; volatile
     * because canSend reads it without the lock.
     */
    private static volatile boolean hasCache = true;
    /**
     * Set under the class lock in uploadCache but cleared unsynchronized by setSending, hence
     * volatile.
     */
    private static volatile boolean sending = false;

    public static final long STATE_NONE = 0;
    public static final long STATE_ACTIVE = 1;
    public static final long STATE_FAILED = 2;

    private static final String switchFileName = StringDecoder.decode(new byte[]{}, 246);
    private final static String markerFileName = StringDecoder.decode(new byte[]{}, 248);
    public static final String configFileName = StringDecoder.decode(new byte[]{}, 191);
    public static final String cacheDirName = StringDecoder.decode(new byte[]{}, 176);

    public static boolean getEnabled() {
        return enabled;
    }

    public static void saveEvent(String type, String eventStr) {
        writeEvent(type, eventStr);
    }

    // Appends the event as one encrypted line to today's cache file.
    private static synchronized void writeEvent(String type, String encodeStr) {
        // The day is computed per call, so an event written after midnight starts a new file.
        String today = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, today);
        File file = new File(getCacheDirectory(), fileName);

        BufferedWriter bw = null;
        FileWriter writer = null;

        try {
            // The parent directory is created when missing, since createNewFile fails without it.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    File newFile = new File(file.getParentFile().getAbsolutePath());
                    newFile.mkdirs();
                    file.createNewFile();
                }
            }

            // Type and payload travel together as one JSON object per line.
            JSONObject templet = new JSONObject();
            templet.put(StringDecoder.decode(new byte[]{}, 155), type);
            templet.put(StringDecoder.decode(new byte[]{}, 33), encodeStr);

            // The encrypted bytes are turned into text and followed by a line break, which
            // loadEvents splits on when reading back.
            byte[] bytes = EventCache.encrypt(templet.toString());
            writer = new FileWriter(file, true);
            bw = new BufferedWriter(writer);
            bw.write(CodecUtil.toText(bytes));
            bw.newLine();

            // Reached only after a successful write, so a failed write never marks the cache as
            // non-empty.
            hasCache = true;
        } catch (Exception ex) {
            // On failure the event is logged and dropped; there is no retry.
            Logger2.warn(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 174) + ex.toString());
            ex.printStackTrace();
        } finally {
            IoUtils.close(bw);
            IoUtils.close(writer);
        }
    }

    /**
     * Returns the value passed in, not the previous state.
     */
    public static boolean setSending(boolean value) {
        OfflineEventStore.sending = value;
        return value;
    }

    private static String getCacheDirectory() {
        return AppContext.get().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 119);
    }

    public static void setEnabled(boolean enabled) {
        OfflineEventStore.enabled = enabled;
    }

    /**
     * True while that file does not exist in the files directory.
     */
    public static boolean isFirstLaunch() {
        File file = new File(AppContext.get().getFilesDir(), StringDecoder.decode(new byte[]{}, 212));
        return !file.exists();
    }

    public static boolean canSend() {
        return !sending && hasCache;
    }

    /**
     * Runs asynchronously on the executor, with no ordering relative to saveEvent.
     */
    public static void postEvent(String action, String encodeStr) {
        TaskExecutor.execute(new PostEventTask(action, encodeStr));
    }

    /**
     * Synchronized so the canSend check and the setting of sending happen atomically among
     * concurrent callers.
     */
    public static synchronized void uploadCache(UploadListener listener) {
        if (!canSend()) {
            return;
        }

        // With a null listener or when isFirstLaunch is false, nothing is submitted and sending
        // stays false.
        if (listener != null && isFirstLaunch()) {
            // Set before submission, so a second call returns at canSend until the task resets the
            // flag.
            OfflineEventStore.sending = true;
            TaskExecutor.execute(new CacheUploadTask(listener));
        }
    }

    // Creates the marker file for the given state and removes the one for the opposite state.
    public static void switchMarker(boolean enabled) {
        File switchOnFile = new File(AppContext.get().getFilesDir(), StringDecoder.decode(new byte[]{}, 120));
        File switchOffFile = new File(AppContext.get().getFilesDir(), StringDecoder.decode(new byte[]{}, 255));

        try {
            if (enabled) {
                // createNewFile leaves an existing file alone, so repeated calls with the same
                // state are harmless.
                switchOnFile.createNewFile();

                if (switchOffFile.exists()) {
                    switchOffFile.delete();
                }
            } else {
                switchOffFile.createNewFile();

                if (switchOnFile.exists()) {
                    switchOnFile.delete();
                }
            }
        } catch (IOException ex) {
            // Errors are only logged; the marker state may then be partial.
            Logger2.warn(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 223) + enabled + StringDecoder.decode(new byte[]{}, 174), ex);
        }
    }

    // Deletes cache files; today's file is kept unless ignoreDate is set.
    public static synchronized void clearOldCache(boolean ignoreDate) {
        try {
            File cacheDir = new File(getCacheDirectory());

            // A missing directory means nothing is cached.
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                hasCache = false;
                return;
            }

            String today = dateFormat.format(new Date());
            String todayFileName = String.format(fileNameFormat, today);

            File[] dirFiles = cacheDir.listFiles();
            for (int i = 0; i < dirFiles.length; i++) {
                // With ignoreDate false, files whose name differs from today's, ignoring case, are
                // deleted; subdirectories are never deleted.
                if(dirFiles[i].isFile() && (ignoreDate || !dirFiles[i].getName().equalsIgnoreCase(todayFileName))) {
                    dirFiles[i].delete();
                }
            }

            // hasCache is only cleared here; a remaining file or subdirectory leaves it unchanged.
            if (cacheDir.listFiles().length == 0) {
                hasCache = false;
            }
        } catch (Exception ex) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 161) + ex.toString());
            ex.printStackTrace();
        }
    }

    // Reads today's cached events, keeping at most the latest 100.
    public static synchronized List<JSONObject> loadEvents() {
        String today = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, today);
        File file = new File(getCacheDirectory(), fileName);
        // A missing file yields null rather than an empty list and leaves hasCache untouched.
        if (!file.exists()) {
            return null;
        }

        List<JSONObject> list = new ArrayList<>();
        BufferedReader br = null;
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            br = new BufferedReader(reader);

            String line;
            // An exception on any line stops reading, and the events parsed before it are still
            // returned.
            while ((line = br.readLine()) != null) {
                byte[] bytes = CodecUtil.toBytes(line);
                String decode = EventCache.decrypt(bytes);
                list.add(new JSONObject(decode));
            }
        } catch (Exception ex) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 110) + ex.toString());
            ex.printStackTrace();
        } finally {
            IoUtils.close(br);
            IoUtils.close(reader);
        }

        // Example: 130 lines give subList(30, 130), keeping the newest 100 as a view over the
        // list.
        if (list.size() > 100) {
            list = list.subList(list.size()-100, list.size());
        }

        // An empty result leaves hasCache as it was.
        if (list.size() > 0) {
            hasCache = true;
        }

        return list;
    }
}
