package com.fenterel.killua.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the next button after each change of the count, then tells the count listener, if one
 * is set.
 */
class QQCountTextWatcher implements TextWatcher {

    final QQChargeView qqView;

    QQCountTextWatcher(QQChargeView view) {
        qqView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        qqView.updateNextButtonState();
        if (null != qqView.countChangedListener) {
            qqView.countChangedListener.onCountChanged(s.toString());
        }
    }

}
