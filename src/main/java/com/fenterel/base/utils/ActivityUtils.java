/*
 * True only for a non-null activity that is not finishing.
 */
package com.fenterel.base.utils;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
