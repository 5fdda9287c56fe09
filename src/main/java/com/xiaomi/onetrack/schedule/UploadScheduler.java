/*
 * Runs uploads on one background HandlerThread owned by a lazily created singleton. The
 * constructor starts the thread, binds a TaskHandler to its Looper and registers a broadcast
 * receiver for one action on the app context. Callers schedule work by message code: requestUpload
 * queues code 0 after a delay taken from SwitchHelper. The handler runs UploadHelper.upload for
 * any code other than MSG_UPLOAD. Code MSG_UPLOAD only checks connectivity and, if connected,
 * schedules code 0 one second later. Each code keeps at most one pending message, so repeated
 * requests collapse into one.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.storage.SwitchHelper;
import com.xiaomi.onetrack.util.Logger2;

import app.text.decode.StringDecoder;

public class UploadScheduler {
    private static final String TAG = null;

    /**
     * Message code that triggers a connectivity check instead of an upload; every other code falls
     * through to UploadHelper.upload.
     */
    static final int MSG_UPLOAD = 0xA;

    private BroadcastReceiver receiver = new UploadReceiver(this);

    private TaskHandler handler;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built scheduler to
     * other threads.
     */
    private static volatile UploadScheduler instance = null;

    /**
     * Static accessor that hands out the handler of the given scheduler instance.
     */
    public static TaskHandler getHandler(UploadScheduler uploadScheduler) {
        return uploadScheduler.handler;
    }

    public void requestUpload() {
        this.handler.enqueue(0);
    }

    private UploadScheduler() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 238));

        // The thread must be started before getLooper, which waits until the thread's Looper
        // exists.
        handlerThread.start();

        this.handler = new TaskHandler(handlerThread.getLooper());

        registerReceiver(AppContext.getContext());
    }

    public static UploadScheduler getInstance() {

        if (UploadScheduler.instance == null) {

            synchronized (UploadScheduler.class) {

                if (UploadScheduler.instance == null) {
                    UploadScheduler.instance = new UploadScheduler();
                }
            }
        }
        return UploadScheduler.instance;
    }


    private void registerReceiver(Context context) {
        // A null context skips registration, so the scheduler still schedules uploads but receives
        // no broadcasts.
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 216));

            // Registration failures are caught and logged, leaving the scheduler usable without
            // the receiver.
            context.registerReceiver(this.receiver, intentFilter);

        } catch (Exception exception) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 208) + exception);
        }
    }

    public static final class TaskHandler extends Handler {

        public void enqueue(int what) {
            // If a message with this code is already pending, the request is dropped, so the first
            // scheduled delay is kept rather than restarted.
            if (!hasMessages(what)) {
                long nextInterval = SwitchHelper.getRetryInterval(what);

                Logger2.log(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 229) + what + StringDecoder.decode(new byte[]{}, 187) + nextInterval);

                sendDelayed(what, nextInterval);
            } else {
                Logger2.log(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 110) + what);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            Logger2.log(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 124) + msg.what);
            if (msg.what == UploadScheduler.MSG_UPLOAD) {

                boolean isNetworkConnected = NetworkUtils.isNetworkConnected();

                Logger2.log(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 144) + isNetworkConnected);

                // Once connected, trigger an upload shortly after
                if (isNetworkConnected) {
                    // Goes through sendDelayed, which replaces any pending code-0 message, so an
                    // upload already waiting is moved to one second from now.
                    sendDelayed(0, 1000L);
                }

                return;
            }

            // Runs the upload synchronously on the handler thread, so later messages wait until it
            // returns.
            UploadHelper.upload();
        }


        public void cancelAll() {
            // A null token removes every pending message and callback on this handler.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int what, long delay) {

            // Removing first keeps at most one pending message per code.
            removeMessages(what);

            Logger2.log(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 139) + what + StringDecoder.decode(new byte[]{}, 38) + delay);

            sendEmptyMessageDelayed(what, delay);
        }

        public TaskHandler(Looper looper) {
            super(looper);
        }
    }
}
