/*
 * Builds purchase parameters whose purchaseContext JSON carries qqNumber and purchaseAmount, with
 * commodityId added by the base class.
 */
package com.fenterel.killua.net.model;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QqPurchaseRequest extends PurchaseRequestBase {

    private String qqNumber;
    private String purchaseAmount;

    public QqPurchaseRequest(String commodityId, String qqNumber, String purchaseAmount) {
        this.qqNumber = qqNumber;
        this.purchaseAmount = purchaseAmount;
        setCommodityId(commodityId);
    }

    public List<NameValuePair> toParams() {
        return buildParams().build();
    }

    @Override
    protected String getPurchaseContext() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Produces for example {"qqNumber":"...","purchaseAmount":"10"}; a null value drops
            // its key, and a JSONException is only printed, so a context string is always
            // returned.
            jsonObject.put("qqNumber", qqNumber);
            jsonObject.put("purchaseAmount", purchaseAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
