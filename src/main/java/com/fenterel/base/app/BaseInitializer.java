package com.fenterel.base.app;

import android.content.Context;

/**
 * Keeps the application context for the base library's helpers.
 */
public class BaseInitializer {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
