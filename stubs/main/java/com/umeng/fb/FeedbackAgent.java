package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng feedback SDK's agent, which is not served anywhere. c() asks for new
 * replies to the user's feedback; here it only records the context that asked.
 */
public class FeedbackAgent {
    public static final List<Context> syncs = Collections.synchronizedList(new ArrayList<Context>());

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void c() {
        syncs.add(context);
    }
}
