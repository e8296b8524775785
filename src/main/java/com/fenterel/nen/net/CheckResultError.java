/*
 * Failed check result built from an HTTP exception; only the exception's message is kept.
 */
package com.fenterel.nen.net;

import com.fenterel.base.utils.NetUtils;
import com.fenterel.nen.api.model.CheckResult;

/**
 * 初始化请求失败
 */
public class CheckResultError extends CheckResult {
    public CheckResultError(NetUtils.HttpException e) {
        super(false, e.getMessage());
    }
}
