package com.wepayplugin.nfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Wepay plugin's pay screen. It answers with extra "result": "success" only for a
 * payload whose order id and amount are set, and only after a test's own call to
 * {@link #payNext(String)} with that order id; anything else is "unpaid" (or "invalid").
 */
public class PayStartActivity extends Activity {
    private static String paidOrderId;

    /** Lets the next pay screen for this order succeed (the card holder confirmed). */
    public static void payNext(String outOrderId) {
        paidOrderId = outOrderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result;
        try {
            JSONObject payload = new JSONObject(getIntent().getStringExtra("payload"));
            String orderId = payload.getString("outOrderId");
            boolean valid = payload.getLong("totalAmount") >= 0 && payload.getString("sign").length() > 0;
            result = !valid ? "invalid" : orderId.equals(paidOrderId) ? "success" : "unpaid";
            if ("success".equals(result)) {
                paidOrderId = null;
            }
        } catch (JSONException | NullPointerException e) {
            result = "invalid";
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
