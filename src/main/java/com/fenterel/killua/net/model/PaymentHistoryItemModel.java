/*
 * One order in the payment history; createdTime is a long that PaymentHistoryItemView formats as
 * epoch milliseconds, and productType decides whether the recharge number or the receiver details
 * are shown.
 */
package com.fenterel.killua.net.model;

import com.fenterel.killua.net.model.enums.ProductType;
import com.fenterel.nen.api.model.PaymentType;

import java.io.Serializable;

public class PaymentHistoryItemModel implements Serializable {
    public String orderId;
    public String productId;
    public String productName;
    public String orderAmount;
    public ProductType productType;
    public PaymentType paymentType;
    public long createdTime;
    public String rechargeNumber;
    public String receiver;
    public String mobilePhone;
    public String receiverAddress;
}
