package com.umeng.fb;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng feedback SDK's conversation starter, which is not served anywhere. f()
 * opens the feedback conversation; here it only records the activity that asked.
 */
public class k {
    public static final List<Activity> opened = Collections.synchronizedList(new ArrayList<Activity>());

    private final Activity activity;

    public k(Activity activity) {
        this.activity = activity;
    }

    public void f() {
        opened.add(activity);
    }
}
