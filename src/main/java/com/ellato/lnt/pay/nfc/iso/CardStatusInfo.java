/*
 * Wraps a card reply kept as raw hex, status bytes included; parseFrom stores the text unchanged.
 */
package com.ellato.lnt.pay.nfc.iso;

/**
 * A card reply as hex, status included.
 */
public class CardStatusInfo {

    public String data;

    public static CardStatusInfo parseFrom(String hex) {
        CardStatusInfo result = new CardStatusInfo();
        result.data = hex;
        return result;
    }

    @Override
    public String toString() {
        return "CardStatusInfo[" + data + "]";
    }
}
