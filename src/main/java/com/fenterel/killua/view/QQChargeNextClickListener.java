/*
 * Passes clicks on QQChargeView's next button to its OnChargeConfirmListener. It sends the number
 * and count fields as raw strings read at click time; the count is not parsed here. Nothing
 * happens when no listener is set.
 */
package com.fenterel.killua.view;

import android.view.View;

class QQChargeNextClickListener implements View.OnClickListener {

    final QQChargeView qqView;

    QQChargeNextClickListener(QQChargeView view) {
        qqView = view;
    }

    @Override
    public void onClick(View v) {
        if (null != qqView.nextClickListener) {
            qqView.nextClickListener.onConfirm(qqView.numberInput.getText().toString(),
                    qqView.countInput.getText().toString());
        }
    }

}
