/*
 * Contract for models that fill their own fields from a JSONObject.
 */
package com.fenterel.killua.net.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonModel {

    void parseJson(JSONObject jsonObject) throws JSONException;

}
