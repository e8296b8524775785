package com.fenterel.base.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Collects name/value pairs for requests, in the order they are added.
 */
public class ParamsBuilder {
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    public ParamsBuilder add(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
        return this;
    }

    public List<NameValuePair> build() {
        return params;
    }
}
