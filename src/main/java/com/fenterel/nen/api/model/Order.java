/*
 * Immutable order record. The constructor stores seven strings with no checks, so nulls and
 * malformed values pass straight through. Each getter returns its field unchanged, and amounts
 * stay as text for callers to parse.
 */
package com.fenterel.nen.api.model;

/**
 * 订单，金额以分为单位
 */
public class Order {
    private final String orderId;
    private final String partnerId;
    private final String productName;
    private final String productDescription;
    /**
     * Cents as a decimal string, so "300" means 3.00 yuan; nothing here parses it or checks its
     * range.
     */
    private final String money;
    private final String reservedData;
    private final String notifyUrl;

    public Order(String orderId, String partnerId, String productName, String productDescription, String money,
                 String reservedData, String notifyUrl) {
        this.orderId = orderId;
        this.partnerId = partnerId;
        this.productName = productName;
        this.productDescription = productDescription;
        this.money = money;
        this.reservedData = reservedData;
        this.notifyUrl = notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getMoney() {
        return money;
    }

    public String getReservedData() {
        return reservedData;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
