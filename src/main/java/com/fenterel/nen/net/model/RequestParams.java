/*
 * Base for requests that render themselves as a list of name-value pairs.
 */
package com.fenterel.nen.net.model;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请求参数
 */
public abstract class RequestParams {
    public abstract List<NameValuePair> toParams();
}
