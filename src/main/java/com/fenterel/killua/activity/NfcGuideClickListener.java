/*
 * Handles the button in the NFC guide dialog: it opens the wireless settings for the activity,
 * then dismisses that dialog.
 */
package com.fenterel.killua.activity;

import android.app.Dialog;
import android.view.View;

import com.fenterel.killua.helper.Navigator;

class NfcGuideClickListener implements View.OnClickListener {
    final KilluaActivity activity;
    final Dialog dialog;

    NfcGuideClickListener(KilluaActivity killuaActivity, Dialog dialog) {
        activity = killuaActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Navigator.openWirelessSettings(activity);
        dialog.dismiss();
    }
}
