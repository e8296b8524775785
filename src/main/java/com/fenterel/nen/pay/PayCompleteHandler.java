/*
 * Routes LNTPay's messages on the looper it was built with. what 1 carries progress text to
 * onPaying, what 0 carries the final result to onPayComplete, and other codes are ignored. msg.obj
 * must be a String, or the cast throws.
 */
package com.fenterel.nen.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenterel.base.utils.DebugUtils;

class PayCompleteHandler extends Handler {

    final LNTPayment owner;

    PayCompleteHandler(LNTPayment owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DebugUtils.log("LNTPayProcessor", "paying: " + msg.obj);
                owner.onPaying((String) msg.obj);
                break;
            case 0:
                DebugUtils.log("LNTPayProcessor", "pay complete: " + msg.obj);
                owner.onPayComplete((String) msg.obj);
                break;
        }
    }
}
