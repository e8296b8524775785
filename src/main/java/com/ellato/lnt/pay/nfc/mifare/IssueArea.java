package com.ellato.lnt.pay.nfc.mifare;

/**
 * Sector 1 block 0: the card number in bytes 0..7.
 */
public class IssueArea {

    public String cardNo;

    public static IssueArea parseFrom(String hex) {
        IssueArea area = new IssueArea();
        area.cardNo = hex.substring(0, 16);
        return area;
    }
}
