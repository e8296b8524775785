/*
 * Product kinds with fixed integer codes: RECHARGE_PRO is 1 and COMMON_PRO is 2.
 */
package com.fenterel.killua.net.model.enums;

public enum ProductType {
    RECHARGE_PRO(1),COMMON_PRO(2);

    private int value;

    private ProductType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
