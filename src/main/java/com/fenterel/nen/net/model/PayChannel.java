/*
 * Payment channel read from JSON. payChannelId is required and must exactly match the name of a
 * PayChannelId constant, while name defaults to an empty string.
 */
package com.fenterel.nen.net.model;

import com.fenterel.nen.net.model.enums.PayChannelId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付渠道
 */
public class PayChannel extends ApiResponse {
    private PayChannelId payChannelId;
    private String name;

    public PayChannelId getPayChannelId() {
        return payChannelId;
    }

    public String getName() {
        return name;
    }

    @Override
    public void parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // valueOf throws IllegalArgumentException, not JSONException, for an unknown id.
        payChannelId = PayChannelId.valueOf(jsonObject.getString("payChannelId"));
        name = jsonObject.optString("name");
    }
}
