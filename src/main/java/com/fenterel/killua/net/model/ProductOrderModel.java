/*
 * Serializable order record holding receiver contact details, product id, count and price as
 * strings, and the payment type used.
 */
package com.fenterel.killua.net.model;

import com.fenterel.nen.api.model.PaymentType;

import java.io.Serializable;

public class ProductOrderModel implements Serializable {
    public String orderId;
    public String receiver;
    public String mobilePhone;
    public String productId;
    public String productCount;
    public String productPrice;
    public String createdTime;
    public String receiverAddress;
    public PaymentType paymentType;
}
