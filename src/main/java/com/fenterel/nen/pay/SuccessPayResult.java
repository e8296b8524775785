/*
 * Bank card result wrapping the plugin's result text. The response code is always 0 and the
 * message is the raw text. The status is 200 only for exactly "success" and -1 otherwise, and
 * there is no card.
 */
package com.fenterel.nen.pay;

import com.fenterel.nen.api.model.Card;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.config.PaymentSession;

class SuccessPayResult implements PayResult {

    final String responseText;
    final BankCardPayment payment;

    SuccessPayResult(BankCardPayment payment, String responseText) {
        this.payment = payment;
        this.responseText = responseText;
    }

    @Override
    public int getResponseCode() {
        return 0;
    }

    @Override
    public String getResponseMessage() {
        return responseText;
    }

    @Override
    public Order getOrder() {
        return PaymentSession.getInstance().getOrder();
    }

    @Override
    public int getStatusCode() {
        return responseText.equals("success") ? 200 : -1;
    }

    @Override
    public Card getCard() {
        return null;
    }
}
