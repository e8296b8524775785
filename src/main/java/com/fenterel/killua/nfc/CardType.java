/*
 * Lists the card kinds, each linked to the string resource that holds its display name. The id is
 * fixed per constant in the constructor and read back through getNameResId, so callers can resolve
 * it with Context.getString.
 */
package com.fenterel.killua.nfc;

import com.fenterel.killua.R;

public enum CardType {

    LING_NAN_TONG(R.string.card_type_lingnantong), 
    BEIJING_YIKATONG(R.string.card_type_beijing_yikatong), 
    SHEN_ZHEN_TONG(R.string.card_type_shenzhentong), 
    DONG_GUAN_TONG(R.string.card_type_dongguantong), 
    CHANG_AN_TONG(R.string.card_type_changantong), 
    WU_HAN_TONG(R.string.card_type_wuhantong),
    SHANG_HAI(R.string.card_type_shanghai), 
    OCTOPUB_HK(R.string.card_type_octopus_hk), 
    QUICKPASS(R.string.card_type_quickpass), 
    DEBIT(R.string.card_type_debit), 
    CREDIT(R.string.card_type_credit), 
    QUASI_CREDIT(R.string.card_type_quasi_credit),
    UNKNOWN(R.string.card_type_unknown);
    
    /**
     * String resource id of the display name, set once by the constructor.
     */
    private int nameResId;
    
    public int getNameResId() {
        return nameResId;
    }
    
    private CardType(int nameResId) {
        this.nameResId = nameResId;
    }
}
