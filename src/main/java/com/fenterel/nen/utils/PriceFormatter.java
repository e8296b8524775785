/*
 * Turns an amount in cents, given as a string, into display text with the currency unit appended,
 * and returns an empty string for a null context, empty input or a non-numeric amount.
 */
package com.fenterel.nen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.pay.ResourceIds;

/**
 * 用于格式化接口中的价格字符串为人看着舒服的格式。
 */
public class PriceFormatter {

    /**
     * 格式化payAmount，并添加单位。
     */
    public static String formatPrice(Context context, String payAmount) {
        String result = "";
        if (context != null && !TextUtils.isEmpty(payAmount)) {
            try {
                // Examples: "1234" becomes "12.34 " plus the unit, while "500" takes the other
                // branch and becomes "5" plus the unit.
                String format = "%.02f ";
                // 以"00"结尾时直接去掉末尾两位，否则按分转元格式化。
                result = (payAmount.endsWith("00") ? payAmount.substring(0, payAmount.length() - 2)
                        : String.format(format, Float.valueOf(payAmount) / 100.0F))
                        + context.getString(ResourceIds.Strings.sds_pay_unit);
            } catch (NumberFormatException e) {
                DebugUtils.logException(e);
                result = "";
            }
        }
        return result;
    }
}
