/*
 * Failed check result with no message, for an empty initialization reply.
 */
package com.fenterel.nen.net;

import com.fenterel.nen.api.model.CheckResult;

/**
 * 初始化结果为空
 */
public class EmptyCheckResult extends CheckResult {
    public EmptyCheckResult() {
        super(false, null);
    }
}
