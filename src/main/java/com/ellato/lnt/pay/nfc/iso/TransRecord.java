package com.ellato.lnt.pay.nfc.iso;

/**
 * A card reply as hex, status included.
 */
public class TransRecord {

    public String data;

    public static TransRecord parseFrom(String hex) {
        TransRecord result = new TransRecord();
        result.data = hex;
        return result;
    }
}
