/*
 * Runs downloads as WorkManager jobs and passes their results back to per-task callbacks. enqueue
 * records each request's resumable and Wi-Fi-only flags by URL and fills in a time-based key when
 * none is set. It then hands off to schedule, which builds the file name and destination, derives
 * the task id from a checksum of the URL, and packs the request into the worker's input Data.
 * Results arrive as DownloadEvent posts on the EventBus and reach the listener stored for that
 * task id on the main thread. cancel and removeByKey stop work by its tag, which is the task id,
 * and drop the related map entries.
 */
package app.cache.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.cache.download.core.storage.DownloadStore;
import app.asset.crypto.JsonUtil;
import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class DownloadManager {

    /**
     * Holds the requests that schedule has handed to WorkManager, keyed by task id; removeByKey
     * searches it by URL.
     */
    public HashMap<Long, DownloadRequest> requests;
    /**
     * Holds the Wi-Fi-only flag for each URL, set by enqueue; in removeByKey a true value triggers
     * deletion of that URL's entry in DownloadStore.
     */
    public HashMap<String, Boolean> persistentKeys;
    public HashMap<String, Boolean> resumableKeys;
    /**
     * Holds callbacks keyed by task id, filled by addListener and read by onMessageEvent.
     */
    public HashMap<Long, ResultCallback> listeners;
    public Context context;
    /**
     * The instance is created on the first getInstance call; later calls ignore their Context
     * argument and return it.
     */
    public static DownloadManager instance;

    public DownloadManager(Context context) {
        this.context = context;
        requests = new HashMap<>();
        resumableKeys = new HashMap<>();
        persistentKeys = new HashMap<>();
        listeners = new HashMap<>();
        // Registering here is what lets onMessageEvent receive posted DownloadEvents.
        EventBus.getDefault().register(this);
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * EventBus delivers each posted DownloadEvent here on the main thread; a null event, or one
     * whose task id has no listener, is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            ResultCallback resultCallback = null;
            resultCallback = listeners.get(event.getTaskId());
            if(resultCallback!=null)
                resultCallback.onEvent(event);
        }
    }

    /**
     * A second listener for the same id replaces the first. Register after enqueue, because
     * rescheduling the same URL runs cancel, which removes the listener for that id.
     */
    public void addListener(long tid, ResultCallback listener) {
        listeners.put(tid, listener);
    }

    /**
     * Returns the id from schedule, or 0 for a null task. The URL's flags are stored first so
     * removeByKey can find them by that URL later; a null or empty key is replaced by the current
     * time in milliseconds.
     */
    public long enqueue(final DownloadRequest task) {
        long result = 0;
        if (task != null) {
            String key = DownloadRequest.getUrl(task);
            resumableKeys.put(key, DownloadRequest.isResumable(task));
            persistentKeys.put(key, DownloadRequest.isWifiOnly(task));
            if (TextUtils.isEmpty(DownloadRequest.getKey(task))) {
                String masterKey = String.valueOf(System.currentTimeMillis());
                task.setKey(masterKey);
            }
            result = schedule(task);
        }
        return result;
    }

    /**
     * Uses the external cache directory, falls back to internal cache when getExternalCacheDir
     * returns null, and then appends a fixed suffix.
     */
    public final String getCacheRoot(@NonNull Context context) {
        StringBuilder sb = new StringBuilder();
        File cacheRoot = context.getExternalCacheDir();
        if (cacheRoot == null) {
            cacheRoot = context.getCacheDir();
            sb.append(cacheRoot.getPath());
        } else {
            sb.append(cacheRoot.getPath());
        }
        sb.append(StringDecoder.decode(new byte[]{}, 160));
        return sb.toString();
    }

    /**
     * Cancels every WorkManager job tagged with the id and drops its listener; the entry in
     * requests and the URL flags stay in place.
     */
    public final void cancel(long tid) {
        WorkManager.getInstance(context).cancelAllWorkByTag(
                String.valueOf(tid));
        if (listeners != null && listeners.containsKey(tid))
            listeners.remove(tid);
    }

    /**
     * Finds the task id whose request URL equals key. If none matches, tid stays 0 and work tagged
     * "0" is cancelled. Only IllegalArgumentException is caught and ignored.
     */
    public void removeByKey(String key) {
        try {
            long tid = 0L;
            if (requests != null) {
                for (long ii : requests.keySet()) {
                    DownloadRequest request = requests.get(ii);
                    String url = DownloadRequest.getUrl(request);
                    if (!TextUtils.isEmpty(url)) {
                        if (key.equals(url)) {
                            tid = ii;
                            break;
                        }
                    }
                }
            }

            // Stored data is deleted only when the URL was enqueued with the Wi-Fi-only flag set.
            if (persistentKeys != null && persistentKeys.containsKey(key)) {
                boolean isPersisted = persistentKeys.get(key);
                if (isPersisted)
                    DownloadStore.getInstance(context).removeByKey(key);
            }

            WorkManager.getInstance(context).cancelAllWorkByTag(
                    String.valueOf(tid));
            if (listeners != null && listeners.containsKey(tid))
                listeners.remove(tid);

            if (requests != null && requests.containsKey(tid))
                requests.remove(tid);

            if (resumableKeys != null && resumableKeys.containsKey(key))
                resumableKeys.remove(key);

            if (persistentKeys != null && persistentKeys.containsKey(key))
                persistentKeys.remove(key);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public final long schedule(final DownloadRequest task) {
        long tid = 0;
        String key = DownloadRequest.getKey(task);
        String destPath = DownloadRequest.getDirectory(task);
        String url = DownloadRequest.getUrl(task);

        String filename = "";
        // The name is taken after the last separator. If that separator is absent, lastIndexOf
        // returns -1, and -1 + 1 = 0, so the whole URL becomes the name.
        if (url.indexOf(StringDecoder.decode(new byte[]{}, 61)) != -1) {
            String splits = StringDecryptor.decode(new byte[]{}, 44);

            filename = url.substring(url.lastIndexOf(splits) + 1);
        }

        // replaceAll treats this string as a regular expression and removes every match from the
        // name.
        if (filename.contains(StringDecoder.decode(new byte[]{}, 188))) {
            String splits = StringDecoder.decode(new byte[]{}, 41);
            filename = filename.replaceAll(splits, "");
        }

        String msg = StringDecryptor.decode(new byte[]{}, 201) + filename;
        Logger2.log(StringDecoder.decode(new byte[]{}, 97), msg);

        File file = null;
        // An empty directory, which is the request default, puts the file under getCacheRoot.
        if (!TextUtils.isEmpty(destPath)) {
            file = new File(destPath, filename);
        } else {
            file = new File(getCacheRoot(context), filename);
        }

        // Creates the missing parent directories so the worker has a place to write the file.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        // the task id is the url checksum truncated to int
        tid = (int) DownloadStore.getInstance(context).checksum(url
                .getBytes());

        // The same URL always gives the same id, so rescheduling cancels the earlier work and
        // listener before the new request takes over the map entry.
        if (requests.containsKey(tid)) {
            cancel(tid);
        }
        requests.put(tid, task);

        // DownloadWorker reads the request settings, the target path and the task id from this
        // input Data.
        Data input = new Data.Builder()
                .putString(StringDecryptor.decode(new byte[]{}, 49), url)
                .putString(StringDecryptor.decode(new byte[]{}, 59), file.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 38), tid)
                .putBoolean(StringDecryptor.decode(new byte[]{}, 49), DownloadRequest.isWifiOnly(task))
                .putInt(StringDecryptor.decode(new byte[]{}, 30), DownloadRequest.getRetryTimes(task))
                .putInt(StringDecoder.decode(new byte[]{}, 1), DownloadRequest.getThreadCount(task))
                .putBoolean(StringDecoder.decode(new byte[]{}, 33), DownloadRequest.isResumable(task))
                .putString(StringDecoder.decode(new byte[]{}, 162), key)
                .putString(StringDecryptor.decode(new byte[]{}, 9), DownloadRequest.getExtraInfo(task))
                .build();

        // The tag is what cancel and removeByKey match on. With KEEP, if unfinished work of this
        // name exists but the id is not in requests (for example after the process restarts), the
        // existing work is kept and this request is dropped.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(tid)).setInputData(input)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(tid), ExistingWorkPolicy.KEEP, workRequest);

        // Records the latest task id as a string through JsonUtil.
        JsonUtil.put(StringDecryptor.decode(new byte[]{}, 81),  StringDecoder.decode(new byte[]{}, 48), String.valueOf(tid));
        return tid;

    }

    /**
     * Implemented by callers to receive the DownloadEvents for one task id, on the main thread.
     */
    public interface ResultCallback {
        void onEvent(DownloadEvent event);
    }


    /**
     * Holds the settings for one download; setters return this for chaining, and static getters
     * read the fields. Defaults are an empty directory and extra info, one retry, one thread, not
     * resumable, not Wi-Fi-only, and a null key.
     */
    public static class DownloadRequest {
        public String directory = "";
        public int retryTimes = 1;
        public int threadCount = 1;

        public String url;

        public String extraInfo = "";

        public boolean resumable;

        public String key;

        public boolean wifiOnly;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public DownloadRequest setKey(String key) {
            this.key = key;
            return this;
        }

        public static boolean isWifiOnly(DownloadRequest request) {
            return request.wifiOnly;
        }

        public DownloadRequest setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public static String getKey(DownloadRequest request) {
            return request.key;
        }

        public DownloadRequest setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public static boolean isResumable(DownloadRequest request) {
            return request.resumable;
        }

        public DownloadRequest setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public static String getExtraInfo(DownloadRequest request) {
            return request.extraInfo;
        }

        public DownloadRequest setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public static int getThreadCount(DownloadRequest request) {
            return request.threadCount;
        }

        public static int getRetryTimes(DownloadRequest request) {
            return request.retryTimes;
        }

        public static String getUrl(DownloadRequest request) {
            return request.url;
        }

        public static String getDirectory(DownloadRequest request) {
            return request.directory;
        }
    }
}
