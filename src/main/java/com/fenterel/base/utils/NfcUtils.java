/*
 * Static NFC helpers built on the default adapter: a device with no adapter counts as both
 * unavailable and disabled, and the settings launcher falls back to the wireless screen.
 */
package com.fenterel.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

public class NfcUtils {
    public static boolean isNfcAvailable(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    public static boolean isNfcEnabled(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static void openNfcSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } catch (ActivityNotFoundException e) {
            // Reached when no activity handles the NFC settings action; if the wireless screen is
            // also missing, this exception is not caught and reaches the caller.
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
