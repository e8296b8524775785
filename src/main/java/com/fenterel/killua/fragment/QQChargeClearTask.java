/*
 * Runnable that blanks the money text on the fragment's qqChargeView and changes nothing else.
 */
package com.fenterel.killua.fragment;

class QQChargeClearTask implements Runnable {
    final QQChargeFragment qqFragment;

    QQChargeClearTask(QQChargeFragment qqFragment) {
        this.qqFragment = qqFragment;
    }

    @Override
    public void run() {
        qqFragment.qqChargeView.setMoney("");
    }
}
