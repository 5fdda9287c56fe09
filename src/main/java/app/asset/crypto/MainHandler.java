/*
 * Posts runnables to the main looper, making a new Handler on each call. The delay of postDelayed
 * is measured in uptime milliseconds, as Handler defines it.
 */
package app.asset.crypto;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class MainHandler {

    private MainHandler() {
    }

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
