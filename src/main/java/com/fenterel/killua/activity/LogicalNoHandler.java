/*
 * Receives the logical-number result on the given looper and passes it to the activity; as the
 * last step it starts no further query.
 */
package com.fenterel.killua.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenterel.base.utils.DebugUtils;

class LogicalNoHandler extends Handler {

    final KilluaActivity activity;

    LogicalNoHandler(KilluaActivity killuaActivity, Looper looper) {
        super(looper);
        activity = killuaActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 0 is handled; other codes are ignored.
        switch (msg.what) {
        case 0:
            DebugUtils.logDebug(KilluaActivity.TAG, "logical number message: " + msg.obj);
            activity.handleLogicalNoResult((String) msg.obj);
            break;
        default:
            break;
        }
    }
}
