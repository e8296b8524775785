/*
 * Forwards clicks on PaySuccessView's close button to the view's CloseListener, and ignores them
 * while no listener is set.
 */
package com.fenterel.nen.view;

import android.view.View;

class PaySuccessClickListener implements View.OnClickListener {
    final PaySuccessView successView;

    PaySuccessClickListener(PaySuccessView successView) {
        this.successView = successView;
    }

    @Override
    public void onClick(View v) {
        if (successView.closeListener != null) {
            successView.closeListener.onClose();
        }
    }
}
