/*
 * Forwards clicks on PayFailedView's close button to the view's CloseListener, and ignores them
 * while no listener is set.
 */
package com.fenterel.nen.view;

import android.view.View;

class PayFailedClickListener implements View.OnClickListener {
    final PayFailedView failedView;

    PayFailedClickListener(PayFailedView payFailedView) {
        this.failedView = payFailedView;
    }

    @Override
    public void onClick(View v) {
        if (failedView.closeListener != null) {
            failedView.closeListener.onClose();
        }
    }
}
