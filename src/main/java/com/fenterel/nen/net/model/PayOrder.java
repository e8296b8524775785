/*
 * Holds the pre-order result parsed from one collection item: order id, partner, pay channel
 * context, summary and amounts, with defaults for the optional fields.
 */
package com.fenterel.nen.net.model;

import com.fenterel.nen.net.model.enums.CurrencyType;
import com.fenterel.nen.net.model.enums.PaymentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预下单接口返回
 *
 */
public class PayOrder extends ApiResponse {
    private String orderId;

    private PayChannelContext payChannelContext;
    private PartnerInfo partner;
    private String orderSummary;
    private String orderDetailDescription;
    private String partnerReservedData;

    private PaymentType paymentType;
    private String money;
    private CurrencyType currencyType;
    private String payTimeout;
    private String notifyUrl;


    public String getOrderId() {
        return orderId;
    }

    public PayChannelContext getPayChannelContext() {
        return payChannelContext;
    }

    public PartnerInfo getPartner() {
        return partner;
    }

    public String getOrderSummary() {
        return orderSummary;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public void parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        orderId = jsonObject.optString("id");
        // partner, payChannelContext, orderSummary and money are required and throw JSONException
        // when absent. The partner and payChannelContext objects are reused if parse runs again on
        // the same instance.
        if (partner == null) {
            partner = new PartnerInfo();
        }
        partner.parse(jsonObject.getString("partner"));

        if (payChannelContext == null) {
            payChannelContext = new PayChannelContext();
        }
        payChannelContext.parse(jsonObject.getString("payChannelContext"));
        orderSummary = jsonObject.getString("orderSummary");

        orderDetailDescription = jsonObject.optString("orderDetailDescription");
        partnerReservedData = jsonObject.optString("partnerReservedData");
        // A missing paymentType defaults to BUS_PASS and a missing currencyType to RMB. An unknown
        // name makes valueOf throw IllegalArgumentException, which JSONException handlers do not
        // catch.
        paymentType = PaymentType.valueOf(jsonObject.optString("paymentType", PaymentType.BUS_PASS.toString()));

        // money is kept as the text the server sent, and getMoney returns it unchanged to
        // PayChannelOrderImpl.
        money = jsonObject.getString("money");
        currencyType = CurrencyType.valueOf(jsonObject.optString("currencyType", CurrencyType.RMB.toString()));
        payTimeout = jsonObject.optString("payTimeout");
        notifyUrl = jsonObject.optString("notifyUrl");
    }
}
