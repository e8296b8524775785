/*
 * Immutable value: whether NFC is enabled, plus a detail text. Both are fixed at construction and
 * read only through the getters.
 */
package com.fenterel.nen.api.model;

/**
 * 检查结果
 */
public class CheckResult {
    private final boolean nfcEnabled;
    private final String detail;

    public CheckResult(boolean nfcEnabled, String detail) {
        this.nfcEnabled = nfcEnabled;
        this.detail = detail;
    }

    public boolean isNfcEnabled() {
        return nfcEnabled;
    }

    public String getDetail() {
        return detail;
    }
}
