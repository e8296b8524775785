/*
 * LNT payment result: success gives code 0 and an empty message, otherwise the parser's status and
 * message. The status code is 200 either way, and the order comes from PaymentSession.
 */
package com.fenterel.nen.pay;

import com.fenterel.nen.api.model.Card;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.config.PaymentSession;
import com.fenterel.nen.model.LntPayResultParser;

class LNTPayResult implements PayResult {

    final boolean success;
    final LntPayResultParser resultInfo;
    final LNTPayment payment;

    LNTPayResult(LNTPayment payment, boolean success, LntPayResultParser resultInfo) {
        this.payment = payment;
        this.success = success;
        this.resultInfo = resultInfo;
    }

    @Override
    public int getResponseCode() {
        return success ? 0 : resultInfo.getResultStatus();
    }

    @Override
    public String getResponseMessage() {
        return success ? "" : resultInfo.getResultMessage();
    }

    @Override
    public Order getOrder() {
        return PaymentSession.getInstance().getOrder();
    }

    @Override
    public int getStatusCode() {
        return 200;
    }

    @Override
    public Card getCard() {
        // Returns a new LNTCard on each call; its number follows the payment's current
        // applicationNo.
        return new LNTCard(this);
    }
}
