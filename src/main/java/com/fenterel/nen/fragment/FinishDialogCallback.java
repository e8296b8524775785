/*
 * Close callback for the failed order-check popup: it finishes the host activity, ending the
 * payment flow, and does nothing when no activity was given.
 */
package com.fenterel.nen.fragment;

import android.app.Activity;

import com.fenterel.nen.dialog.LoadingPopup;

class FinishDialogCallback implements LoadingPopup.FinishCallback {
    final LNTPayFragment.CheckPaymentTask checkTask;
    final Activity activity;

    FinishDialogCallback(LNTPayFragment.CheckPaymentTask checkPaymentTask, Activity activity) {
        this.checkTask = checkPaymentTask;
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (activity != null) activity.finish();
    }
}
