package com.fenterel.killua.fragment;

/**
 * Runnable that blanks the charge view's money text and disables its actions, leaving the view
 * with no price to act on.
 */
class PhoneChargeClearTask implements Runnable {
    final PhoneChargeFragment chargeFragment;

    PhoneChargeClearTask(PhoneChargeFragment chargeFragment) {
        this.chargeFragment = chargeFragment;
    }

    @Override
    public void run() {
        chargeFragment.chargeView.setMoney("");
        chargeFragment.chargeView.setActionsClickable(false);
    }
}
