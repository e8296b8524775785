/*
 * Builds purchase parameters for a phone number: the base class adds commodityId, and
 * getPurchaseContext supplies the purchaseContext JSON.
 */
package com.fenterel.killua.net.model;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PhonePurchaseRequest extends PurchaseRequestBase {

    private String phoneNumber;

    public PhonePurchaseRequest(String commodityId, String phoneNumber) {
        this.phoneNumber = phoneNumber;
        setCommodityId(commodityId);
    }

    public List<NameValuePair> toParams() {
        return buildParams().build();
    }

    @Override
    protected String getPurchaseContext() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Gives {"phoneNumber":"..."}; with a null number org.json drops the key, so the
            // context becomes "{}".
            jsonObject.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
