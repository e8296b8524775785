/*
 * Base for the payment handlers. A caller starts a payment, forwards the activity's onNewIntent
 * and onActivityResult, and receives a PaymentResultInfo through the listener given at
 * construction. By default isActive reports false and onActivityResult does nothing.
 */
package com.fenterel.nen.pay;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.net.model.JsonBody;
import com.fenterel.nen.net.model.PayOrder;
import com.fenterel.nen.net.model.enums.PayChannelId;

/**
 * 支付处理抽象类
 */
public abstract class PaymentHandler {
    /**
     * Handed on to delegates, so BusPassPayment's chosen handler reports to the same listener.
     */
    protected final PaymentListener listener;

    public PaymentHandler(PaymentListener listener) {
        this.listener = listener;
    }

    /**
     * 开始支付
     *
     * @param activity    Activity
     * @param requestCode 启动Activity使用的response code
     */
    public abstract void startPayment(FragmentActivity activity, int requestCode);

    /**
     * 调用{@link Activity#onNewIntent}时回调
     *
     * @param intent Intent
     */
    public abstract void onNewIntent(Intent intent, FragmentActivity activity, PayOrder payOrder);

    /**
     * 返回支付状态
     *
     * @return true: 该支付方式正在支付过程中; false: 不在支付过程中
     */
    public boolean isActive() {
        return false;
    }

    /**
     * 支付返回时回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected JsonBody buildRequest(PayOrder payOrder) {
        JsonBody request = null;
        if (payOrder != null) {
            // Returns the order's create-order context as is, and subclasses cast it to their
            // channel model; a null order gives null.
            request = payOrder.getPayChannelContext().getCreateOrderContext();
        }

        return request;
    }

    /**
     * Not static, so each instance needs an enclosing handler, as in payment.new
     * PaymentResultInfo().
     */
    public class PaymentResultInfo {
        public boolean success;
        public PayResult result;
        /**
         * For LNT this is the balance from the result message times 100, or empty; for bank cards
         * it is the session order's money.
         */
        public String amount;
        public long costTime;

        // these two fields are lnt only
        public String physicalCardNo;
        public String applicationNo;
    }

    /**
     * 支付结果回调接口
     */
    public static interface PaymentListener {
        /**
         * @param resultInfo    PaymentResultInfo
         * @param paymentSource 支付渠道
         */
        public void onPaymentResult(PaymentResultInfo resultInfo, PayChannelId paymentSource);
    }

}
