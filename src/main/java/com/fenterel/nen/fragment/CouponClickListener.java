/*
 * Forwards a coupon tap on the pay view to the fragment, which opens the coupon code input popup.
 */
package com.fenterel.nen.fragment;

import com.fenterel.nen.view.PayView;

class CouponClickListener implements PayView.CouponClickListener {
    final LNTPayFragment fragment;

    CouponClickListener(LNTPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCouponClick() {
        fragment.showCouponInput();
    }
}
