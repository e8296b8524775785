/*
 * After a successful order check, resets the tips on the fragment's pay view once the loading
 * popup has finished.
 */
package com.fenterel.nen.fragment;

import com.fenterel.nen.dialog.LoadingPopup;

class ResumeDialogCallback implements LoadingPopup.FinishCallback {
    final LNTPayFragment fragment;

    ResumeDialogCallback(LNTPayFragment lntPayFragment) {
        fragment = lntPayFragment;
    }

    @Override
    public void onFinish() {
        fragment.payView.resetTips();
    }
}
