/*
 * Commits a SharedPreferences editor's changes asynchronously through apply.
 */
package com.fenterel.base.utils;

import android.content.SharedPreferences;

public class SpUtils {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
