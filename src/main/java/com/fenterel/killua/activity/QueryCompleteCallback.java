/*
 * Is passed to QueryFragment when the logical-number step succeeds; onFinish does nothing.
 */
package com.fenterel.killua.activity;

import com.fenterel.nen.dialog.LoadingPopup;

class QueryCompleteCallback implements LoadingPopup.FinishCallback {
    final KilluaActivity activity;

    QueryCompleteCallback(KilluaActivity killuaActivity) {
        activity = killuaActivity;
    }

    @Override
    public void onFinish() {
        
    }
}
