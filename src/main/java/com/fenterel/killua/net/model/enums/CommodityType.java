/*
 * One-sentence list of the two kinds of commodity, each marked with its L0 level.
 */
package com.fenterel.killua.net.model.enums;

public enum CommodityType {
    MOBILE_PHONE_CALL_CHARGE_L0,
    Q_COIN_CHARGE_L0
}
