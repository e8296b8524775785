package com.ellato.lnt.pay;

import android.content.Context;
import android.os.Handler;

import com.ellato.lnt.pay.nfc.TagIsoService;
import com.ellato.lnt.pay.nfc.TagMifareService;
import com.ellato.util.StringUtil;

/**
 * Reads the logical card number (CPU: the application number of file 0x15, M1: the issue area's).
 */
public class LNTLogicalNo extends LNTReader {

    public LNTLogicalNo(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    String readIso(TagIsoService iso) throws Exception {
        return iso.getPublicInfo().applicationNo;
    }

    @Override
    String readM1(TagMifareService m1) {
        return m1.getIssueArea(StringUtil.hexStringToByteArray(LNTKeys.ISSUE_KEY_A)).cardNo;
    }
}
