/*
 * Turns an Order and a payment type into the form parameters of the order-creation request.
 * fromOrder copies the order's fields, picks the channel from the payment type, and fixes the
 * currency and timeout. toParams then writes each value under its parameter name.
 */
package com.fenterel.nen.net.model;

import com.fenterel.base.utils.ParamsBuilder;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.net.model.enums.CurrencyType;
import com.fenterel.nen.net.model.enums.PayChannelId;
import com.fenterel.nen.net.model.enums.PaymentType;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 下单请求
 *
 */
public class PaymentRequestParams extends RequestParams {
    /**
     * Five minutes in milliseconds, 1000 × 60 × 5 = 300000, which is sent as the text "300000".
     */
    private static final long PAY_TIME_OUT = 1000 * 60 * 5;

    private PayChannelId payChannelId;
    private String partnerOrderId;
    private String orderSummary;
    private String orderDetailDescription;
    private String partnerReservedData;

    private PaymentType paymentType;
    private String money;
    private CurrencyType currencyType;
    private String payTimeout;
    private String notifyUrl;

    public static PaymentRequestParams fromOrder(Order order, PaymentType paymentType) {
        PaymentRequestParams paymentParams = new PaymentRequestParams();
        // Only BUS_PASS selects LING_NAN_TONG, and any other value, null included, selects
        // KA_KA_LIAN. order must be non-null, since its getters are called directly.
        if (PaymentType.BUS_PASS.equals(paymentType)) {
            paymentParams.payChannelId = PayChannelId.LING_NAN_TONG;
        } else {
            paymentParams.payChannelId = PayChannelId.KA_KA_LIAN;
        }

        paymentParams.partnerOrderId = order.getOrderId();
        paymentParams.orderSummary = order.getProductName();
        paymentParams.orderDetailDescription = order.getProductDescription();
        paymentParams.partnerReservedData = order.getReservedData();
        paymentParams.paymentType = paymentType;
        paymentParams.money = order.getMoney();
        // The currency is always RMB, whatever the order holds.
        paymentParams.currencyType = CurrencyType.RMB;
        paymentParams.payTimeout = String.valueOf(PAY_TIME_OUT);
        paymentParams.notifyUrl = order.getNotifyUrl();
        return paymentParams;
    }

    /**
     * payChannelId, paymentType and currencyType are sent via toString(), so toParams throws
     * NullPointerException if fromOrder was given a null paymentType. fromOrder always sets
     * payChannelId and currencyType.
     */
    public List<NameValuePair> toParams() {
        return new ParamsBuilder()
                .add("payChannelId", payChannelId.toString())
                .add("partnerOrderId", partnerOrderId)
                .add("orderSummary", orderSummary)
                .add("orderDetailDescription", orderDetailDescription)
                .add("partnerReservedData", partnerReservedData)
                .add("paymentType", paymentType.toString())
                .add("money", money)
                .add("currencyType", currencyType.toString())
                .add("payTimeout", payTimeout)
                .add("notifyUrl", notifyUrl)
                .build();
    }
}
