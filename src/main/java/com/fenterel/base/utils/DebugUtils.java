/*
 * Wraps android.util.Log behind a static debug flag that starts off. The string forms log at info
 * and debug level under the caller's tag; the throwable forms log at warning and error level under
 * one fixed tag.
 */
package com.fenterel.base.utils;

import android.util.Log;

/**
 * Logs through android.util.Log, only while debug mode is on.
 */
public class DebugUtils {
    private static final String TAG = "Fenterel";
    private static boolean debugMode = false;

    public static void setDebugMode(boolean debugMode) {
        DebugUtils.debugMode = debugMode;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static void log(String tag, String msg) {
        if (debugMode) {
            // String.valueOf passes a null message on as the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(Throwable e) {
        if (debugMode) {
            Log.w(TAG, e);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logException(Throwable e) {
        if (debugMode) {
            Log.e(TAG, "exception", e);
        }
    }
}
