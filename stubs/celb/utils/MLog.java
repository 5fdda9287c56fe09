/*
 * Stand-in for the game engine's logger (the engine is not rebuilt).
 */
package celb.utils;

import android.util.Log;

public final class MLog {

    private MLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
