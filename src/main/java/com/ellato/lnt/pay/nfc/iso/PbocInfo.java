package com.ellato.lnt.pay.nfc.iso;

/**
 * A card reply as hex, status included.
 */
public class PbocInfo {

    public String data;

    public static PbocInfo parseFrom(String hex) {
        PbocInfo result = new PbocInfo();
        result.data = hex;
        return result;
    }

    @Override
    public String toString() {
        return "PbocInfo[" + data + "]";
    }
}
