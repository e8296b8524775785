/*
 * Delegates onCreateView straight to the superclass, so it behaves like a plain
 * KilluaBaseActivity.
 */
package com.fenterel.killua.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class QueryResultActivity extends KilluaBaseActivity {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
