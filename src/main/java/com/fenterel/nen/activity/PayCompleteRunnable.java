/*
 * Posted by PayActivity to the UI thread. It passes the pay result to the session's pay-complete
 * listener, which it looks up when it runs rather than when it is created.
 */
package com.fenterel.nen.activity;

import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.config.PaymentSession;

class PayCompleteRunnable implements Runnable {
    final PayActivity activity;
    final PayResult result;

    PayCompleteRunnable(PayActivity activity, PayResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        PaymentSession.getInstance().getPayCompleteListener().onPayComplete(result);
    }
}
