/*
 * On process start, runs the shared base initialization first and then switches debug mode off.
 */
package com.fenterel.killua;

import android.app.Application;

import com.fenterel.base.app.BaseInitializer;
import com.fenterel.base.utils.DebugUtils;

public class KilluaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        BaseInitializer.init(this);

        initLogging();
    }

    private void initLogging() {
        DebugUtils.setDebugMode(false);
    }
}
