/*
 * Worker-thread task that builds a "PAY" user-action report and sends it through UserActionApi.
 * The report combines the payment outcome, timing and card numbers with fields of the static
 * PayActivity.merchantOrder. An HTTP failure is only logged and is not retried.
 */
package com.fenterel.nen.activity;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.base.utils.NetUtils;
import com.fenterel.base.utils.ParamsBuilder;
import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.net.UserActionApi;
import com.fenterel.nen.pay.PaymentHandler;

class PayReportRunnable implements Runnable {
    final PayActivity activity;
    final PaymentHandler.PaymentResultInfo paymentResult;
    final PayResult payResult;

    PayReportRunnable(PayActivity activity, PaymentHandler.PaymentResultInfo paymentResult, PayResult payResult) {
        this.activity = activity;
        this.paymentResult = paymentResult;
        this.payResult = payResult;
    }

    @Override
    public void run() {
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .add("action", "PAY")
                .add("statusCode", paymentResult.success ? "0" : "1")
                .add("errorMessage", payResult.getResponseMessage())
                .add("partnerId", PayActivity.merchantOrder.getPartner().getId())
                .add("orderId", PayActivity.merchantOrder.getOrderId())
                .add("money", PayActivity.merchantOrder.getMoney())
                .add("productName", PayActivity.merchantOrder.getOrderSummary())
                .add("duration", String.valueOf(paymentResult.costTime))
                .add("physicalCardNumber", paymentResult.physicalCardNo)
                .add("logicalCardNumber", paymentResult.applicationNo);

        try {
            UserActionApi.reportUserAction(paramsBuilder.build());
        } catch (NetUtils.HttpException e) {
            DebugUtils.log(e);
        }
    }
}
