/*
 * Runs when the LNT paying popup finishes hiding. It builds a PaymentResultInfo from the values
 * onPayComplete captured and reports it to the listener as LING_NAN_TONG.
 */
package com.fenterel.nen.pay;

import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.dialog.LoadingPopup;
import com.fenterel.nen.net.model.enums.PayChannelId;
import com.fenterel.nen.pay.PaymentHandler.PaymentResultInfo;

class LNTPayCallback implements LoadingPopup.FinishCallback {

    final LNTPayment payment;
    final PayResult payResult;
    final boolean success;
    final String amountFen;
    final long costTime;

    LNTPayCallback(LNTPayment payment, boolean success, PayResult payResult, String amountFen, long costTime) {
        this.payment = payment;
        this.success = success;
        this.payResult = payResult;
        this.amountFen = amountFen;
        this.costTime = costTime;
    }

    @Override
    public void onFinish() {
        // PaymentResultInfo is an inner class of PaymentHandler, so it must be created through the
        // payment instance.
        PaymentResultInfo resultInfo = payment.new PaymentResultInfo();
        resultInfo.success = success;
        resultInfo.result = payResult;
        resultInfo.amount = amountFen;
        resultInfo.costTime = costTime;
        // The card numbers are read from the payment at this point, not when the callback was
        // built.
        resultInfo.physicalCardNo = payment.physicalCardNo;
        resultInfo.applicationNo = payment.applicationNo;

        payment.listener.onPaymentResult(resultInfo, PayChannelId.LING_NAN_TONG);
    }
}
