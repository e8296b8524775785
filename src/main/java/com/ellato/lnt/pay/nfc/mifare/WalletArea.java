/*
 * Takes the enable flag and the limit from the first three bytes of a block's hex. Hex shorter
 * than six characters makes parseFrom throw.
 */
package com.ellato.lnt.pay.nfc.mifare;

/**
 * Block 8: enableFlag byte 0 ("00" = usable), limitAmount bytes 1..2 (times 100 = fen).
 */
public class WalletArea {

    public String enableFlag;
    public String limitAmount;

    public static WalletArea parseFrom(String hex) {
        WalletArea area = new WalletArea();
        area.enableFlag = hex.substring(0, 2);
        area.limitAmount = hex.substring(2, 6);
        return area;
    }

    @Override
    public String toString() {
        return "WalletArea[enableFlag=" + enableFlag + ",limitAmount=" + limitAmount + "]";
    }
}
