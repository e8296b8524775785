/*
 * Receives the balance query result on the given looper, hands the string to the activity, then
 * starts the record query on the same tag intent.
 */
package com.fenterel.killua.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellato.lnt.pay.LNTRecord;
import com.fenterel.base.utils.DebugUtils;

class BalanceHandler extends Handler {
    final KilluaActivity activity;

    BalanceHandler(KilluaActivity killuaActivity, Looper looper) {
        super(looper);
        activity = killuaActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Only what == 0 is acted on; any other code is ignored and ends the chain.
        case 0:
            DebugUtils.logDebug(KilluaActivity.TAG, "query complete: " + msg.obj);
            activity.handleBalanceResult((String) msg.obj);
            // The record query runs whether or not the balance step succeeded, because it always
            // follows handleBalanceResult.
            new LNTRecord(activity, activity.lntRecordHandler).onNewIntent(activity.lastIntent);
            break;
        default:
            break;
        }
    }
}
