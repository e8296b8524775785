/*
 * Reads the purse balance as hex and formats it as yuan: CPU cards after the base class selects
 * the purse, M1 cards with the wallet key. Hex above 7FFFFFFF makes parseInt throw, which
 * LNTReader reports as 3046.
 */
package com.ellato.lnt.pay;

import android.content.Context;
import android.os.Handler;

import com.ellato.lnt.pay.nfc.TagIsoService;
import com.ellato.lnt.pay.nfc.TagMifareService;
import com.ellato.util.StringUtil;

/**
 * Reads the balance; data is yuan with two decimals ("12.50").
 */
public class LNTBalance extends LNTReader {

    public LNTBalance(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    String readIso(TagIsoService iso) throws Exception {
        return yuan(Integer.parseInt(iso.getBalanceHex(), 16));
    }

    @Override
    String readM1(TagMifareService m1) {
        return yuan(Integer.parseInt(m1.getBalanceHex(StringUtil.hexStringToByteArray(LNTKeys.WALLET_KEY_A)), 16));
    }
}
