/*
 * Fixed failure result for bank card payments: response code 0, message "failure", status 500 and
 * no card. The order is read from PaymentSession each time getOrder is called.
 */
package com.fenterel.nen.pay;

import com.fenterel.nen.api.model.Card;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.config.PaymentSession;

class FailurePayResult implements PayResult {

    final BankCardPayment payment;

    FailurePayResult(BankCardPayment payment) {
        this.payment = payment;
    }

    @Override
    public int getResponseCode() {
        return 0;
    }

    @Override
    public String getResponseMessage() {
        return "failure";
    }

    @Override
    public Order getOrder() {
        return PaymentSession.getInstance().getOrder();
    }

    @Override
    public int getStatusCode() {
        return 500;
    }

    @Override
    public Card getCard() {
        return null;
    }
}
