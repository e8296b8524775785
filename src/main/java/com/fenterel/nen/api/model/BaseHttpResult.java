/*
 * Interface for results that expose their response's HTTP status code.
 */
package com.fenterel.nen.api.model;

public interface BaseHttpResult {
    /**
     * 获取HTTP状态码
     */
    public int getStatusCode();
}
