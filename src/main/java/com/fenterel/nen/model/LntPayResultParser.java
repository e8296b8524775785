/*
 * Turns the payment library's JSON reply into a status code and a message. parse never throws, so
 * callers always get an object to inspect.
 */
package com.fenterel.nen.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析岭南通支付结果 {"code":9000,"data":"..."}
 */
public class LntPayResultParser {
    private int resultStatus;
    private String resultMessage;

    public static LntPayResultParser parse(String text) {
        LntPayResultParser parser = new LntPayResultParser();
        try {
            JSONObject jsonObject = new JSONObject(text);
            // optInt yields 0 for a missing or non-numeric code, and optString yields an empty
            // string for missing data.
            parser.resultStatus = jsonObject.optInt("code");
            parser.resultMessage = jsonObject.optString("data");
        } catch (JSONException e) {
            // Unreadable text: status 0 is not 9000, so it counts as a failure.
            parser.resultMessage = text;
        }
        return parser;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
