/*
 * Currency of an amount; RMB is the only defined value.
 */
package com.fenterel.nen.net.model.enums;

/**
 * 币种
 */
public enum CurrencyType {
    RMB
}
