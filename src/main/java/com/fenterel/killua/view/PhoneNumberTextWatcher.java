/*
 * Passes each edit of PhoneChargeView's number field to its numberChangedListener. Only
 * afterTextChanged acts, and it passes the whole text. In PhoneChargeFragment that text decides
 * between querying and clearing the options.
 */
package com.fenterel.killua.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the number listener, if one is set, the whole text after each change.
 */
class PhoneNumberTextWatcher implements TextWatcher {

    final PhoneChargeView phoneView;

    PhoneNumberTextWatcher(PhoneChargeView view) {
        phoneView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made while no listener is set are dropped and never replayed.
        if (null != phoneView.numberChangedListener) {
            phoneView.numberChangedListener.onNumberChanged(s.toString());
        }
    }

}
