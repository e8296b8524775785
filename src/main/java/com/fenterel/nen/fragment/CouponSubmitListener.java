/*
 * Takes the code typed in the coupon popup, closes the popup and, only for a non-empty code,
 * starts a CouponTask on the fragment to look the coupon up.
 */
package com.fenterel.nen.fragment;

import android.text.TextUtils;

import com.fenterel.nen.dialog.LoadingPopup;
import com.fenterel.nen.view.CouponInputView;

class CouponSubmitListener implements CouponInputView.OkListener {
    final LoadingPopup dialog;
    final LNTPayFragment fragment;

    CouponSubmitListener(LNTPayFragment fragment, LoadingPopup dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onOk(String code) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(code)) {
            fragment.new CouponTask(code).execute();
        }
    }
}
