/*
 * Debug logging gated by a static flag that starts false. The three-argument form appends a value,
 * byte arrays as upper-case hex and anything else by string concatenation.
 */
package com.ellato.util;

import android.util.Log;

/**
 * The card library's log, silent until enableLogging(true).
 */
public class SdkLog {

    private static boolean enabled;

    public static void enableLogging(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Object value) {
        if (enabled) {
            Log.d(tag, msg + (value instanceof byte[] ? StringUtil.byteArrayToHexString((byte[]) value) : value));
        }
    }
}
