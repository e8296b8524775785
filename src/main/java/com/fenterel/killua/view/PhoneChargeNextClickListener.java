/*
 * Passes clicks on PhoneChargeView's next button to its OnNextClickListener, together with the
 * phone number field's current text read at click time. Nothing happens when no listener is set.
 */
package com.fenterel.killua.view;

import android.view.View;

class PhoneChargeNextClickListener implements View.OnClickListener {

    final PhoneChargeView phoneView;

    PhoneChargeNextClickListener(PhoneChargeView view) {
        phoneView = view;
    }

    @Override
    public void onClick(View v) {
        if (null != phoneView.nextClickListener) {
            phoneView.nextClickListener.onNextClick(phoneView.numberInput.getText().toString());
        }
    }

}
