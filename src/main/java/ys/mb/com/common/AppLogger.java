/*
 * Routes every call to one of four level methods (debug, info, warn, error); the aliases log,
 * logDebug, e and logError only forward. Forms without a tag use "ysmb".
 */
package ys.mb.com.common;

import android.util.Log;

import app.fenvevik.BuildConfig;

/**
 * Log output for the app; nothing is written unless BuildConfig.LOG_ENABLED is set.
 */
public class AppLogger {

    private static final String TAG = "ysmb";

    /**
     * log writes at debug level, not info.
     */
    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (BuildConfig.LOG_ENABLED) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (BuildConfig.LOG_ENABLED) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (BuildConfig.LOG_ENABLED) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (BuildConfig.LOG_ENABLED) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Same as error(tag, msg).
     */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String msg) {
        error(TAG, msg);
    }
}
