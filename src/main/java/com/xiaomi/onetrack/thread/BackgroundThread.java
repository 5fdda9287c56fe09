/*
 * Starts one shared HandlerThread lazily and posts runnables to its looper, so all posted work
 * runs in order on that single thread.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import app.text.decode.StringDecoder;

public class BackgroundThread {
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 94);
    private static final String logTag = StringDecoder.decode(new byte[]{}, 164);

    /**
     * Creates the thread under the class lock the first time a runnable is posted, and reuses it
     * afterwards.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundThread.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
