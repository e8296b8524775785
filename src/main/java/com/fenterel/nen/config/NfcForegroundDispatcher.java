/*
 * Routes NFC tags to the given activity while it is in front. The constructor builds one
 * PendingIntent that reopens the same activity, and setEnabled turns the system's foreground
 * dispatch on or off with it. Android allows enabling only while the activity is resumed and needs
 * disabling before it pauses.
 */
package com.fenterel.nen.config;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Build;

/**
 * 前台分发NFC标签（IsoDep和MifareClassic）到当前界面
 */
public class NfcForegroundDispatcher {
    private final Activity activity;
    private final PendingIntent pendingIntent;

    public NfcForegroundDispatcher(Activity activity) {
        this.activity = activity;
        // SINGLE_TOP hands the tag to the running instance through onNewIntent instead of stacking
        // a new copy.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The system adds the tag to the intent, so it must stay mutable from Android 12 on.
        pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
    }

    public void setEnabled(boolean enabled) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        // No adapter means the device has no NFC, and both branches then do nothing.
        if (adapter == null) {
            return;
        }
        if (enabled) {
            IntentFilter[] filters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
            // A tag must match every entry of one inner array, and any one array is enough, so a
            // tag with either IsoDep or MifareClassic is dispatched.
            String[][] techLists = new String[][]{{IsoDep.class.getName()}, {MifareClassic.class.getName()}};
            adapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
        } else {
            adapter.disableForegroundDispatch(activity);
        }
    }
}
