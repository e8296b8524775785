/*
 * Check result whose flag copies the server's NFC-allowed answer, with no message; a null
 * InitResult throws.
 */
package com.fenterel.nen.net;

import com.fenterel.nen.api.model.CheckResult;
import com.fenterel.nen.net.model.InitResult;

/**
 * 初始化成功，服务端决定是否允许NFC支付
 */
public class SuccessCheckResult extends CheckResult {
    public SuccessCheckResult(InitResult initResult) {
        super(initResult.isNfcAllowed(), null);
    }
}
