package com.ellato.lnt.pay.nfc.iso;

/**
 * File 0x15 of the purse: the application (logical card) number is in bytes 10..19.
 */
public class PublicInfo {

    public String applicationNo;

    public static PublicInfo parseFrom(String hex) {
        PublicInfo info = new PublicInfo();
        info.applicationNo = hex.substring(20, 40);
        return info;
    }

    @Override
    public String toString() {
        return "PublicInfo[applicationNo=" + applicationNo + "]";
    }
}
