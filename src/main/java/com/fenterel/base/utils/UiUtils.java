package com.fenterel.base.utils;

import android.widget.Toast;

import com.fenterel.base.app.BaseInitializer;

public class UiUtils {
    /**
     * Shows a short toast; may be called from any thread.
     */
    public static void showToast(final int resId) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseInitializer.getContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
