/*
 * Order handed to the payment library. parse reads it from server JSON, and toJson writes it back
 * under the same four keys, so the two round-trip.
 */
package com.fenterel.nen.net.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 岭南通下单上下文，即交给LNTPay的订单
 */
public class LingNanTongPayModel extends JsonBody {
    private String orderId;
    private long amount; // 分
    private String terminalNo;
    private String platTrans;

    @Override
    public void parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.orderId = jsonObject.getString("orderId");
        // getLong also accepts a numeric string; a missing or non-numeric amount throws, like any
        // missing key.
        this.amount = jsonObject.getLong("amount");
        this.terminalNo = jsonObject.getString("terminalNo");
        this.platTrans = jsonObject.getString("platTrans");
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Before parse runs, the strings are null, and org.json drops a key put with null, so
            // those keys are left out.
            jsonObject.put("orderId", this.orderId);
            jsonObject.put("amount", this.amount);
            jsonObject.put("terminalNo", this.terminalNo);
            jsonObject.put("platTrans", this.platTrans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
