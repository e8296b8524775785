package com.ellato.lnt.pay.nfc.mifare;

/**
 * One history block: 0015 type(1: 14 charge, 17 purchase) amount(3) terminal(4) yyMMddHHmmss(6).
 */
public class HistoryArea {

    public String data;

    public static HistoryArea parseFrom(String hex) {
        HistoryArea area = new HistoryArea();
        area.data = hex;
        return area;
    }
}
