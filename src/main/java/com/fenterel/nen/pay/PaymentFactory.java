/*
 * Maps a PayMethod to its handler: BUS_PASS to BusPassPayment, which resolves its channel later,
 * and BANK_CARD to BankCardPayment. Neither value reaches the LNTPayment default, and a null
 * method throws at the switch.
 */
package com.fenterel.nen.pay;

import com.fenterel.nen.api.model.PayMethod;

public class PaymentFactory {
    public static PaymentHandler createPayment(PayMethod method, PaymentHandler.PaymentListener listener) {
        PaymentHandler payment;
        switch (method) {
            case BUS_PASS:
                payment = new BusPassPayment(listener);
                break;
            case BANK_CARD:
                payment = new BankCardPayment(listener);
                break;
            default:
                payment = new LNTPayment(listener);
                break;
        }

        return payment;
    }
}
