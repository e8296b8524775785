/*
 * Holds the payload of the init response: the session id, whether the server allows NFC, the
 * load-balance settings and the partner info.
 */
package com.fenterel.nen.net.model;

import org.json.JSONException;
import org.json.JSONObject;

public class InitResult extends ApiResponse {
    private String sessionId;
    private boolean nfcAllowed;
    private LoadBalance loadBalance;
    private PartnerInfo partner;

    public boolean isNfcAllowed() {
        return nfcAllowed;
    }

    public LoadBalance getLoadBalance() {
        return loadBalance;
    }

    public PartnerInfo getPartner() {
        return partner;
    }

    @Override
    public void parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        sessionId = jsonObject.optString("id");
        nfcAllowed = jsonObject.optBoolean("isNfcAllowedByServer", false);

        // The nested objects are created once and reused if parse runs again. loadBalance and
        // partner are required keys, while a missing id becomes empty text and a missing
        // isNfcAllowedByServer becomes false.
        if (loadBalance == null) {
            loadBalance = new LoadBalance();
        }
        loadBalance.parse(jsonObject.getString("loadBalance"));

        if (partner == null) {
            partner = new PartnerInfo();
        }
        partner.parse(jsonObject.getString("partner"));
    }
}
