/*
 * The two trade kinds: paying, and charging (topping up).
 */
package com.fenterel.killua.net.model.enums;

public enum TradeType {
    PAY,
    CHARGE;
}
