package com.fenterel.killua.fragment;

import android.app.Activity;

import com.fenterel.nen.api.Fenterel;
import com.fenterel.nen.api.callback.OnPayCompleteListener;
import com.fenterel.nen.api.model.Order;

/**
 * Starts the payment of a top-up order; posted to the main thread by the order tasks.
 */
class ChargePayTask implements Runnable {
    final Activity activity;
    final Order order;
    final OnPayCompleteListener listener;

    ChargePayTask(Activity activity, Order order, OnPayCompleteListener listener) {
        this.activity = activity;
        this.order = order;
        this.listener = listener;
    }

    @Override
    public void run() {
        Fenterel.pay(activity, order, listener);
    }
}
