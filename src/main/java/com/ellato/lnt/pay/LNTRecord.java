package com.ellato.lnt.pay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ellato.lnt.pay.nfc.TagIsoService;
import com.ellato.lnt.pay.nfc.TagMifareService;
import com.ellato.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the transaction records; data joins them with ",": CPU each record reply with its 9000 (50
 * hex), M1 each non-empty history block (32 hex).
 */
public class LNTRecord extends LNTReader {

    public LNTRecord(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    String readIso(TagIsoService iso) throws Exception {
        return TextUtils.join(",", iso.getRecord());
    }

    @Override
    String readM1(TagMifareService m1) {
        List<String> records = new ArrayList<String>();
        for (byte[] block : m1.readRecord(StringUtil.hexStringToByteArray(LNTKeys.ISSUE_KEY_A))) {
            String hex = StringUtil.byteArrayToHexString(block);
            if (!hex.matches("0*")) {
                records.add(hex);
            }
        }
        return TextUtils.join(",", records);
    }
}
