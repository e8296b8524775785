/*
 * Runnable that writes the given price text into the money field of the fragment's qqChargeView
 * and changes nothing else.
 */
package com.fenterel.killua.fragment;

class QQChargePriceTask implements Runnable {
    final QQChargeFragment qqFragment;
    final String price;

    QQChargePriceTask(QQChargeFragment qqFragment, String price) {
        this.qqFragment = qqFragment;
        this.price = price;
    }

    @Override
    public void run() {
        qqFragment.qqChargeView.setMoney(price);
    }
}
