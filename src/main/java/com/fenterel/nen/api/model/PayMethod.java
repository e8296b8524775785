package com.fenterel.nen.api.model;

/**
 * <p>支付方式</p>
 */
public enum PayMethod {
    /**
     * PaymentFactory maps BUS_PASS to BusPassPayment and BANK_CARD to BankCardPayment.
     */
    BUS_PASS, // 公交卡
    BANK_CARD // 银行卡
}
