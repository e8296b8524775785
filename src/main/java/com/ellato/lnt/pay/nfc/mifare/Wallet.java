package com.ellato.lnt.pay.nfc.mifare;

import com.ellato.util.StringUtil;

/**
 * A wallet value block (block 9, its backup block 10), as hex.
 */
public class Wallet {

    public String data;

    public static Wallet parseFrom(String hex) {
        Wallet wallet = new Wallet();
        wallet.data = hex;
        return wallet;
    }

    /** A valid value block: value, its complement, value, then address, ~address, address, ~address. */
    public boolean checking() {
        byte[] b = StringUtil.hexStringToByteArray(data);
        for (int i = 0; i < 4; i++) {
            if (b[i] != (byte) ~b[i + 4] || b[i] != b[i + 8]) {
                return false;
            }
        }
        return b[12] == b[14] && b[13] == b[15] && b[12] == (byte) ~b[13];
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Wallet && data.equals(((Wallet) o).data);
    }
}
