/*
 * Base for server replies that fill their own fields from JSON text.
 */
package com.fenterel.nen.net.model;

import org.json.JSONException;

/**
 * 接口返回的数据
 */
public abstract class ApiResponse {
    public abstract void parse(String json) throws JSONException;
}
