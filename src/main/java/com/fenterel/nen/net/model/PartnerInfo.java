/*
 * Partner id and token read from JSON. optString gives an empty string for a missing key, so only
 * malformed JSON throws.
 */
package com.fenterel.nen.net.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作商户
 */
public class PartnerInfo extends ApiResponse {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        id = jsonObject.optString("id");
        token = jsonObject.optString("token");
    }
}
