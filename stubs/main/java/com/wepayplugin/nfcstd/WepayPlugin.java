package com.wepayplugin.nfcstd;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Wepay NFC bank-card plugin's entry (the plugin is not served anywhere): starts
 * the plugin's pay screen for a result with the order payload.
 */
public class WepayPlugin {
    public static final int reqCod = 0x5750;

    public static void genWepayPayRequestJar(Activity activity, Class<?> payActivity, String payload, boolean nfc) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("payload", payload);
        activity.startActivityForResult(intent, reqCod);
    }
}
