/*
 * Click handler for the NFC setup guide. It opens the system NFC settings through NfcUtils, then
 * dismisses the popup that holds the guide.
 */
package com.fenterel.nen.activity;

import android.view.View;

import com.fenterel.base.utils.NfcUtils;
import com.fenterel.nen.dialog.LoadingPopup;

class NfcSettingsClickListener implements View.OnClickListener {
    final PayActivity activity;
    final LoadingPopup popup;

    NfcSettingsClickListener(PayActivity activity, LoadingPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        NfcUtils.openNfcSettings(activity);
        popup.dismiss();
    }
}
