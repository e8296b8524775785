/*
 * Callback through which a check hands back its CheckResult.
 */
package com.fenterel.nen.api.callback;

import com.fenterel.nen.api.model.CheckResult;

/**
 * 检查结果监听器
 */
public interface OnCheckCompleteListener {
    public void onCheckComplete(CheckResult result);
}
