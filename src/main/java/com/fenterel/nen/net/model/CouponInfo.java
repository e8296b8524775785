/*
 * Coupon read from server JSON by the static parse. There are no setters, so a parsed coupon does
 * not change afterwards.
 */
package com.fenterel.nen.net.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券，金额以分为单位
 */
public class CouponInfo {
    private String code;
    private String amount;
    private boolean usable;

    public static CouponInfo parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        CouponInfo couponInfo = new CouponInfo();
        // getString and getBoolean throw JSONException when a key is missing, so all three keys
        // are required.
        couponInfo.code = jsonObject.getString("code");
        couponInfo.amount = jsonObject.getString("amount");
        couponInfo.usable = jsonObject.getBoolean("isUsable");
        return couponInfo;
    }

    public String getCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isUsable() {
        return usable;
    }
}
