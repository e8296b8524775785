/*
 * Gives its subclasses the analytics agent's pause and resume calls after the usual lifecycle
 * calls, so each screen is tracked.
 */
package com.fenterel.killua.activity;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public abstract class KilluaBaseActivity extends FragmentActivity {
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
