package com.ellato.lnt.pay.nfc.iso;

/**
 * A card reply as hex, status included.
 */
public class TransSeq {

    public String data;

    public static TransSeq parseFrom(String hex) {
        TransSeq result = new TransSeq();
        result.data = hex;
        return result;
    }

    @Override
    public String toString() {
        return "TransSeq[" + data + "]";
    }
}
