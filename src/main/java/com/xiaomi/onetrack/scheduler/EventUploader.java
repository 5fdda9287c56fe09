/*
 * Uploads cached analytics events to a server, one priority level at a time. dispatch hands a
 * priority and an immediacy flag to a RetryScheduler running on its own HandlerThread.
 * uploadPending drains EventCache batches: each is serialized to JSON, gzip-compressed,
 * AES-encrypted and posted to the host from DeviceInfo. A batch's ids are deleted only after the
 * reply carries code 0. The single instance, and its thread, are created on the first getInstance
 * call.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.CodecUtil;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.storage.ConfigSync;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class EventUploader {
    public static final String KEY_A = null;
    public static final String KEY_B = null;
    public static final String KEY_C = null;
    private static final String KEY_D = null;
    private static final String KEY_E = null;
    private static final String KEY_F = null;
    /**
     * Set once by the constructor, so it is normally non-null by the time dispatch runs.
     */
    private RetryScheduler handler;

    /**
     * The JVM initializes this holder class only on first use, which makes creating INSTANCE lazy
     * and one-time without explicit locking.
     */
    public static class SingletonHolder {
        private static final EventUploader INSTANCE = new EventUploader();

        private SingletonHolder() {
        }

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    public static EventUploader getInstance() {
        return SingletonHolder.getInstance();
    }

    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(StringDecryptor.decode(new byte[]{}, 209));
        // The thread must be started before getLooper, which returns null for a thread that is not
        // yet alive.
        handlerThread.start();
        this.handler = new RetryScheduler(handlerThread.getLooper());
    }

    private EventUploader() {
        initHandler();
    }

    /**
     * Synchronized so concurrent callers reach the scheduler one at a time; when uploads actually
     * run is decided by RetryScheduler.
     */
    public synchronized void dispatch(int eventPriority, boolean immediately) {
        if (this.handler != null) {
            this.handler.schedule(eventPriority, immediately);
        } else {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 87));
        }
    }

    /**
     * Returns true only for code 0; any other code, or an unparsable reply (caught below), yields
     * false so the caller keeps the batch.
     */
    private boolean handleResponse(String jsonResponse) {
        boolean success = false;
        try {
            JSONObject rsp = new JSONObject(jsonResponse);
            int code = rsp.optInt(StringDecryptor.decode(new byte[]{}, 146));
            if (code == 0) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 111));
                ConfigSync.dispatchUpdate(rsp);
                success = true;
            } else if (code == -3) {
                Logger2.error(StringDecryptor.decode(new byte[]{}, 203), StringDecryptor.decode(new byte[]{}, 1));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.error(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 58) + code);
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 137), e);
        }
        return success;
    }

    /**
     * Returns false only when a send fails, leaving that batch cached; it returns true when the
     * cache is empty, a delete removes nothing, or the batch flagged as last has been sent.
     */
    public boolean uploadPending(int eventPriority) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 118));
        // Sends cached batches one after another until the cache marks the last one
        while (true) {
            PendingEvent pendingEvent = EventCache.getInstance().queryEvents(eventPriority);
            if (pendingEvent == null) {
                Logger2.debug(StringDecryptor.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 248) + eventPriority);
                return true;
            }
            ArrayList<Long> idList = pendingEvent.ids;
            boolean success = sendPayload(pendingEvent.events);
            Logger2.debug(StringDecryptor.decode(new byte[]{}, 19), StringDecryptor.decode(new byte[]{}, 237) + success);
            if (!success) {
                return false;
            }
            // Deleting only after a confirmed send keeps failed batches for a later retry; when no
            // rows are removed the loop stops instead of sending the same batch again.
            if (EventCache.getInstance().deleteByIds(idList) == 0) {
                Logger2.error(StringDecryptor.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 10), new Throwable());
                return true;
            } else if (pendingEvent.isLast) {
                Logger2.debug(StringDecryptor.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 131) + eventPriority);
                return true;
            }
        }
    }

    /**
     * Any exception, an empty reply or a non-zero code gives false. If gzip returns null, encrypt
     * returns null too, and reading post.length then throws into the catch below.
     */
    private boolean sendPayload(JSONArray payload) {
        boolean success = false;
        try {
            String host = DeviceInfo.getInstance().getHost();
            String text = payload.toString();
            Logger2.debug(StringDecoder.decode(new byte[]{}, 99), StringDecryptor.decode(new byte[]{}, 181) + text);
            byte[] sub = gzip(text);
            byte[] post = encrypt(sub);
            Logger2.debug(StringDecryptor.decode(new byte[]{}, 193), StringDecryptor.decode(new byte[]{}, 50) + text.length() + StringDecoder.decode(new byte[]{}, 105) + post.length);
            String response = HttpUtils.postBytes(host, post);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 11), StringDecryptor.decode(new byte[]{}, 186) + response);
            if (!TextUtils.isEmpty(response)) {
                success = handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 153), StringDecryptor.decode(new byte[]{}, 77), e);
        }
        return success;
    }

    private static byte[] gzip(String content) {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzipOut = null;
        try {
            try {
                // The uncompressed byte length is only the starting capacity; the stream grows as
                // needed.
                out = new ByteArrayOutputStream(content.getBytes(StringDecoder.decode(new byte[]{}, 31)).length);
                gzipOut = new GZIPOutputStream(out);
                gzipOut.write(content.getBytes(StringDecryptor.decode(new byte[]{}, 38)));
                // finish writes the remaining deflate data and the gzip trailer; reading
                // toByteArray before it would return incomplete output.
                gzipOut.finish();
                return out.toByteArray();
            } catch (Exception e) {
                Logger2.error(StringDecryptor.decode(new byte[]{}, 32), StringDecryptor.decode(new byte[]{}, 42) + e.toString());
                return null;
            }
        } finally {
            IoUtils.close(out);
            IoUtils.close(gzipOut);
        }
    }

    private byte[] encrypt(byte[] payload) {
        if (payload == null) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 224), StringDecryptor.decode(new byte[]{}, 18));
            return null;
        }
        // The AES key is the first element of ConfigManager's ids, passed through
        // CodecUtil.decode.
        return AesUtil.encrypt(payload, CodecUtil.decode(ConfigManager.getInstance().getIds()[0]));
    }
}
