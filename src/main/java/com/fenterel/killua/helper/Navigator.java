package com.fenterel.killua.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.fenterel.base.utils.UiUtils;
import com.fenterel.killua.R;

public class Navigator {
    /**
     * Opens the wireless settings, where NFC is switched on; a toast tells when no screen answers.
     */
    public static void openWirelessSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(R.string.open_setting_failed);
        }
    }
}
