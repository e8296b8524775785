/*
 * Passes clicks on PhoneChargeView's money selector to its OnMoneyClickListener. The listener is
 * read at click time and skipped when null.
 */
package com.fenterel.killua.view;

import android.view.View;

class PhoneChargeMoneyClickListener implements View.OnClickListener {

    final PhoneChargeView phoneView;

    PhoneChargeMoneyClickListener(PhoneChargeView view) {
        phoneView = view;
    }

    @Override
    public void onClick(View v) {
        if (null != phoneView.moneyClickListener) {
            phoneView.moneyClickListener.onMoneyClick();
        }
    }

}
