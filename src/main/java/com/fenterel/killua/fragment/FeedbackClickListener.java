/*
 * On each tap, creates a new k from the waiting fragment's host activity and calls its f.
 */
package com.fenterel.killua.fragment;

import android.view.View;

class FeedbackClickListener implements android.view.View.OnClickListener {
    final WaitingChargeFragment waitingFragment;

    FeedbackClickListener(WaitingChargeFragment waitingFragment) {
        this.waitingFragment = waitingFragment;
    }

    @Override
    public void onClick(View v) {
        com.umeng.fb.k fba = new com.umeng.fb.k(waitingFragment.getActivity());
        fba.f();
    }
}
