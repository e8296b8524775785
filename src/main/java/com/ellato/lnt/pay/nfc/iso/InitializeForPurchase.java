package com.ellato.lnt.pay.nfc.iso;

/**
 * Reply to INITIALIZE FOR PURCHASE: old balance(4) offline seq(2) overdraft(3) key version(1)
 * algorithm(1) random(4), as hex.
 */
public class InitializeForPurchase {

    public String offlineSeq;
    public String random;

    public static InitializeForPurchase parseFrom(String hex) {
        InitializeForPurchase init = new InitializeForPurchase();
        init.offlineSeq = hex.substring(8, 12);
        init.random = hex.substring(22, 30);
        return init;
    }

    @Override
    public String toString() {
        return "InitializeForPurchase[offlineSeq=" + offlineSeq + ",random=" + random + "]";
    }
}
