/*
 * The four payment states: payment pending or done, refund pending or done.
 */
package com.fenterel.killua.net.model.enums;

public enum PaymentStatus {
    WAIT_FOR_PAYMENT,
    PAYMENT_DONE,
    WAIT_FOR_REFUND,
    REFUND_DONE
}
