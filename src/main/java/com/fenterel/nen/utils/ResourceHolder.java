/*
 * Keeps a Resources object, a channel name and the application context in static fields for later
 * lookups.
 */
package com.fenterel.nen.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源管理器。
 */
public class ResourceHolder {
    private static Resources resources;
    private static String channelName;
    private static boolean resourcesReady = false;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setResources(Resources resources) {
        ResourceHolder.resources = resources;
        // The ready flag turns true on the first call, even for a null argument, and nothing here
        // sets it back to false.
        ResourceHolder.resourcesReady = true;
    }

    public static Resources getResources() {
        return ResourceHolder.resources;
    }

    public static boolean isResourcesReady() {
        return ResourceHolder.resourcesReady;
    }

    public static void setChannelName(String channelName) {
        ResourceHolder.channelName = channelName;
    }
}
