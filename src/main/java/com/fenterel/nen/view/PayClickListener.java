/*
 * Forwards clicks on PayView's coupon entry to its CouponClickListener, doing nothing while none
 * is registered.
 */
package com.fenterel.nen.view;

import android.view.View;

class PayClickListener implements View.OnClickListener {
    final PayView payView;

    PayClickListener(PayView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View v) {
        if (payView.couponListener != null) {
            payView.couponListener.onCouponClick();
        }
    }
}
