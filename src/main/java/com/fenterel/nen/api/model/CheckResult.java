package com.fenterel.nen.api.model;

/**
 * 检查结果
 */
public class CheckResult {
    private final boolean nfcEnabled;

    public CheckResult(boolean nfcEnabled, String detail) {
        this.nfcEnabled = nfcEnabled;
    }

    public boolean isNfcEnabled() {
        return nfcEnabled;
    }
}
