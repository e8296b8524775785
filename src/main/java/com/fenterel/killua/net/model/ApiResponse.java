package com.fenterel.killua.net.model;

import com.fenterel.base.utils.DebugUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card library result: {"code":9000,"data":"..."}, 9000 meaning success.
 */
public class ApiResponse {
    private int code;
    private String data;

    /**
     * Text that is no such object gives code 0 and no data.
     */
    public static ApiResponse parse(String text) {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject jsonObject = new JSONObject(text);
            response.code = jsonObject.optInt("code");
            response.data = jsonObject.optString("data");
        } catch (JSONException e) {
            DebugUtils.logException(e);
        }
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
