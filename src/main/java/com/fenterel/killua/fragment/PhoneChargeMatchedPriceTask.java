/*
 * Runnable that shows a queried price on the charge view and enables its actions, but only if the
 * number it was queried for still matches the view's current number.
 */
package com.fenterel.killua.fragment;

import android.text.TextUtils;

class PhoneChargeMatchedPriceTask implements Runnable {
    final PhoneChargeQueryTask queryTask;
    final String price;

    PhoneChargeMatchedPriceTask(PhoneChargeQueryTask queryTask, String price) {
        this.queryTask = queryTask;
        this.price = price;
    }

    @Override
    public void run() {
        // we need to compare phonenumber with the current one
        if (TextUtils.equals(queryTask.phoneNumber, queryTask.chargeFragment.chargeView.getPhoneNumber())) {
            queryTask.chargeFragment.chargeView.setMoney(price);
            queryTask.chargeFragment.chargeView.setActionsClickable(true);
        }
    }
}
