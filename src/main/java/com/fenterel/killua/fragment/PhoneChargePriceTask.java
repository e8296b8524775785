/*
 * Runnable that writes the given wording into the charge view's money field while keeping its
 * actions disabled, with no phone-number check.
 */
package com.fenterel.killua.fragment;

class PhoneChargePriceTask implements Runnable {
    final PhoneChargeQueryTask queryTask;
    final String price;

    PhoneChargePriceTask(PhoneChargeQueryTask queryTask, String price) {
        this.queryTask = queryTask;
        this.price = price;
    }

    @Override
    public void run() {
        queryTask.chargeFragment.chargeView.setMoney(price);
        queryTask.chargeFragment.chargeView.setActionsClickable(false);
    }
}
