package com.fenterel.nen.api.model;

/**
 * 支付结果
 */
public interface PayResult extends BaseHttpResult {
    /**
     * 获取响应码
     */
    public int getResponseCode();

    /**
     * 获取响应信息
     */
    public String getResponseMessage();

    /**
     * 获取订单信息
     */
    public Order getOrder();

    /**
     * 获取卡信息
     */
    public Card getCard();

}
