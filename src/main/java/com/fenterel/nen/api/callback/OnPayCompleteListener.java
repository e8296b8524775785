/*
 * Callback receiving the PayResult once payment ends; ChargePayTask passes one to Fenterel.pay.
 */
package com.fenterel.nen.api.callback;

import com.fenterel.nen.api.model.PayResult;

/**
 * 支付结果监听器
 */
public interface OnPayCompleteListener {
    public void onPayComplete(PayResult result);
}
