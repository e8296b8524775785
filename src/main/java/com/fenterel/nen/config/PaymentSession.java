/*
 * Process-wide holder of the order being paid and the listener for its result. setup replaces
 * both, and the getters return null until setup has run.
 */
package com.fenterel.nen.config;

import com.fenterel.nen.api.callback.OnPayCompleteListener;
import com.fenterel.nen.api.model.Order;

/**
 * 当前支付会话：订单和支付结果监听器
 */
public class PaymentSession {
    private static PaymentSession instance = new PaymentSession();

    private Order order;
    private OnPayCompleteListener payCompleteListener;

    public static PaymentSession getInstance() {
        return instance;
    }

    public void setup(Order order, OnPayCompleteListener listener) {
        this.order = order;
        this.payCompleteListener = listener;
    }

    public Order getOrder() {
        return order;
    }

    public OnPayCompleteListener getPayCompleteListener() {
        return payCompleteListener;
    }
}
