/*
 * Base for channel order data that fills itself from JSON text.
 */
package com.fenterel.nen.net.model;

import org.json.JSONException;

/**
 * 渠道下单上下文
 */
public abstract class JsonBody {
    public abstract void parse(String json) throws JSONException;
}
