/*
 * Receives the record query result on the given looper, hands it to the activity, then starts the
 * logical-number query with the saved tag intent.
 */
package com.fenterel.killua.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellato.lnt.pay.LNTLogicalNo;
import com.fenterel.base.utils.DebugUtils;

class RecordHandler extends Handler {
    final KilluaActivity activity;

    RecordHandler(KilluaActivity killuaActivity, Looper looper) {
        super(looper);
        activity = killuaActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            DebugUtils.logDebug(KilluaActivity.TAG, "record message: " + msg.obj);
            activity.handleRecordResult((String) msg.obj);
            // Runs after handleRecordResult whatever its outcome, so the last step is always
            // attempted.
            new LNTLogicalNo(activity, activity.logicalNoHandler).onNewIntent(activity.lastIntent);
            break;
        default:
            break;
        }
    }
}
