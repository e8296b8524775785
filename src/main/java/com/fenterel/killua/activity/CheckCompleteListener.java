/*
 * Is passed to Fenterel.check in KilluaActivity.onCreate and keeps the activity, but
 * onCheckComplete does nothing with the result.
 */
package com.fenterel.killua.activity;

import com.fenterel.nen.api.callback.OnCheckCompleteListener;
import com.fenterel.nen.api.model.CheckResult;

class CheckCompleteListener implements OnCheckCompleteListener {
    final KilluaActivity activity;

    CheckCompleteListener(KilluaActivity killuaActivity) {
        activity = killuaActivity;
    }

    @Override
    public void onCheckComplete(CheckResult result) {
    }
}
