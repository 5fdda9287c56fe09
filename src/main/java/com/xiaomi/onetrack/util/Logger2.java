/*
 * Static front over android.util.Log: log, verbose, debug, info, warn and error each make one
 * direct Log call at the matching level, and the aliases further down forward to debug, info, warn
 * or error. The two error methods are the only place that touches shared state, adding one to
 * errorCount per call. The four flags are plain public fields that nothing in this class reads.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** The project's logger over {@link Log}; the flags switch on the callers' extra debug output. */
public class Logger2 {

    public static boolean debug = false;
    /**
     * Copied from debug once when the class loads; setting debug later does not change this flag
     * or the two below, so each must be set on its own.
     */
    public static boolean debugEnabled = debug;
    public static boolean DEBUG_ENABLED = debug;
    public static boolean debugMode = debug;
    /** The errors logged so far. */
    public static int errorCount;

    protected Logger2() {
    }

    /**
     * Returns the name unchanged; buildTag goes through here, so both give the same tag.
     */
    public static String tag(String name) {
        return name;
    }

    public static String buildTag(String name) {
        return tag(name);
    }

    /**
     * Writes at debug level straight to Log.d without passing through debug(), so anything added
     * to debug() will not apply to this path.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    /**
     * errorCount rises here and in the three-argument overload below, and every error alias (e,
     * logError, logException) ends in one of the two.
     */
    public static void error(String tag, String msg) {
        errorCount++;
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        errorCount++;
        Log.e(tag, msg, t);
    }

    /**
     * None of the aliases from here down adds behaviour: each forwards to debug, info, warn or
     * error, so its level and error counting are those of the target.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void notice(String tag, String msg) {
        info(tag, msg);
    }

    public static void logEvent(String tag, String msg) {
        info(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
