package com.ellato.lnt.pay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of an M1 debit per card and order ("status,amount,platTrans[,old balance hex]"), kept
 * so that an interrupted debit is resolved on the next tap.
 */
public class TransException {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lnt_trans_exception", Context.MODE_PRIVATE);
    }

    public static String findRecord(Context context, String physicalNo, String orderId) {
        return prefs(context).getString(physicalNo + "_" + orderId, null);
    }

    public static void saveRecord(Context context, String physicalNo, String orderId, String record) {
        prefs(context).edit().putString(physicalNo + "_" + orderId, record).commit();
    }
}
