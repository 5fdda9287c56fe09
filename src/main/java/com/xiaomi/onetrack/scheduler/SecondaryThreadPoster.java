/*
 * Runs posted runnables in order on a second lazily started HandlerThread, separate from
 * HandlerThreadPoster's, so work here does not queue behind that thread's tasks. The thread is
 * created with the same double-checked locking, and posting is not logged.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

import app.text.decode.StringDecoder;

public class SecondaryThreadPoster {
    private static final String tag = StringDecoder.decode(new byte[]{}, 230);
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 49);

    /**
     * This method is private, so post is the only way the thread gets created.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (SecondaryThreadPoster.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
