/*
 * Card view of an LNT result; its number is LNTPayment's applicationNo, read each time it is asked
 * for.
 */
package com.fenterel.nen.pay;

import com.fenterel.nen.api.model.Card;

class LNTCard implements Card {

    final LNTPayResult result;

    LNTCard(LNTPayResult result) {
        this.result = result;
    }

    @Override
    public String getCardNumber() {
        return result.payment.applicationNo;
    }

}
