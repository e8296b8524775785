package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK, which is not served anywhere: it sends nothing and only
 * records each call as "method argument", for tests to read.
 */
public class MobclickAgent {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void setDebugMode(boolean debug) {
        calls.add("setDebugMode " + debug);
    }

    public static void onResume(Context context) {
        calls.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        calls.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        calls.add("onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        calls.add("onPageEnd " + pageName);
    }
}
