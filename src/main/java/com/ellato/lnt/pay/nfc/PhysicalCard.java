package com.ellato.lnt.pay.nfc;

/**
 * The card's physical number (CPU: the C4FE reply, M1: the tag id), as hex.
 */
public class PhysicalCard {

    public final String physicalNo;

    public PhysicalCard(String physicalNo) {
        this.physicalNo = physicalNo;
    }
}
