/*
 * Each payment method carries a fixed integer code, 0 or 1, set in the constructor and read
 * through getPaymentType.
 */
package com.fenterel.nen.net.model.enums;

/**
 * 支付方式
 */
public enum PaymentType {
    /**
     * 交通卡
     */
    BUS_PASS(0),
    /**
     * 银行卡
     */
    BANK_CARD(1);

    private final int paymentType;

    PaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getPaymentType() {
        return paymentType;
    }
}
