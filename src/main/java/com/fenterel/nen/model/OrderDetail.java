/*
 * Read-only view of an order for display, with ids and amounts kept as strings.
 */
package com.fenterel.nen.model;

/**
 * 结果页展示的订单信息
 */
public abstract class OrderDetail {
    public abstract String getPartnerName();

    public abstract String getProductName();

    public abstract String getOrderId();

    public abstract String getMoney();
}
