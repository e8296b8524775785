/*
 * Each payment channel constant carries a fixed numeric id, set at declaration and read through
 * getPayChannelId.
 */
package com.fenterel.nen.net.model.enums;

public enum PayChannelId {
    LING_NAN_TONG(10000001),
    TAI_ZHOU_TONG(10000002),
    KA_KA_LIAN(20000001);
    private final int payChannelId;

    PayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
    }

    public int getPayChannelId() {
        return payChannelId;
    }
}
