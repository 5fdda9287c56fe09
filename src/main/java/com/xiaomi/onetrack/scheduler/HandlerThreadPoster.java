/*
 * Runs posted tasks one at a time, in posting order, on a single background HandlerThread that is
 * created lazily on first use. post makes sure the shared handler exists, then queues the runnable
 * on that thread's looper.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.text.decode.StringDecoder;

public class HandlerThreadPoster {
    private static final String tag = StringDecoder.decode(new byte[]{}, 237);
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 85);

    public static void ensureHandler() {
        // Double-checked locking: the outer check skips the lock once the handler exists, and the
        // inner check stops two racing callers from starting two threads.
        if (handler == null) {
            synchronized (HandlerThreadPoster.class) {
                if (handler == null) {
                    Log.d(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 15) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // getLooper waits until the started thread has prepared its looper, so the
                    // handler is not built on a missing looper.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 175) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }
}
