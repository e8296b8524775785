/*
 * Payment completion callback that only logs the outcome under QQChargeFragment.TAG. It checks the
 * status code first and then the response code, so the response code is read only when the status
 * is 200.
 */
package com.fenterel.killua.fragment;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.nen.api.callback.OnPayCompleteListener;
import com.fenterel.nen.api.model.PayResult;

class QQChargePayListener implements OnPayCompleteListener {
    final QQChargeFragment qqFragment;

    QQChargePayListener(QQChargeFragment qqFragment) {
        this.qqFragment = qqFragment;
    }

    @Override
    public void onPayComplete(PayResult result) {
        // Any other status, such as 500, is logged as a network error and the response code is
        // ignored.
        if (result.getStatusCode() != 200) {
            // network error
            DebugUtils.log(QQChargeFragment.TAG, "network error: " + result.getStatusCode());
        } else {
            // On a 0 response every order field is read through result.getOrder(), so that branch
            // needs a non-null order.
            if (result.getResponseCode() == 0) {
                // 0 means success
                DebugUtils.log(QQChargeFragment.TAG, "pay success!  order id: " + result.getOrder().getOrderId()
                        + "  partner id: " + result.getOrder().getPartnerId()
                        + "  product name: " + result.getOrder().getProductName()
                        + "  product description" + result.getOrder().getProductDescription()
                        + "  money: " + result.getOrder().getMoney()
                        + "  reserved: " + result.getOrder().getReservedData()
                        + "  notify url: " + result.getOrder().getNotifyUrl());
            } else {
                // pay failed
                DebugUtils.log(QQChargeFragment.TAG, "pay error: " + result.getResponseMessage());
            }
        }
    }
}
