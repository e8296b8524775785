package com.fenterel.nen.fragment;

import com.fenterel.nen.dialog.LoadingPopup;

class ResumeDialogCallback implements LoadingPopup.FinishCallback {
    final LNTPayFragment payTask;

    ResumeDialogCallback(LNTPayFragment lntPayFragment) {
        payTask = lntPayFragment;
    }

    @Override
    public void onFinish() {
        // Runs after the check dialog finishes with success and clears the pay view tips.
        payTask.payView.resetTips();
    }
}
