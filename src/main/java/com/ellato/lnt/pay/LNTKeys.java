package com.ellato.lnt.pay;

/**
 * The card keys of the library, in one place (hex).
 */
public final class LNTKeys {

    /** M1 sector key A of the wallet sector (2), the public sector (4) and the issue and history sectors (1, 12..15). */
    public static final String WALLET_KEY_A = "FFFFFFFFFFFF";
    public static final String PUBLIC_KEY_A = "FFFFFFFFFFFF";
    public static final String ISSUE_KEY_A = "FFFFFFFFFFFF";

    /** CPU card: the purse DF name, the purchase key and its index. */
    public static final String PURSE_DF = "4C4E542E5055525345";
    public static final String PURCHASE_KEY = "000102030405060708090A0B0C0D0E0F";
    public static final String PURCHASE_KEY_INDEX = "01";

    private LNTKeys() {
    }
}
