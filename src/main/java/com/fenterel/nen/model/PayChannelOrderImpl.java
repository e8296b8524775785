/*
 * Builds the order record handed to a payment channel by merging a PayResult, the server's
 * PayOrder and the partner token held by AppInfo, then exposes it through the OrderDetail getters.
 * The factory accepts null inputs: a field whose source is missing stays null.
 */
package com.fenterel.nen.model;

import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.net.model.PayOrder;
import com.fenterel.nen.utils.AppInfo;

import java.io.Serializable;

/**
 * 传递给支付渠道的订单模型
 * 
 */
public class PayChannelOrderImpl extends OrderDetail implements
        Serializable {

    public String responseMessage;
    public String partnerName;
    public String productName;
    public String orderId;
    public String money;
    
    /**
     * partnerName always comes from AppInfo.getToken(), whatever the arguments, so it holds the
     * token current when this runs. A null result leaves responseMessage and productName null, and
     * a null payOrder leaves orderId and money null.
     */
    public static PayChannelOrderImpl buildPayChannelOrder(PayResult result, PayOrder payOrder) {
        PayChannelOrderImpl payChannelOrder = new PayChannelOrderImpl();
        if (result != null) {
            payChannelOrder.responseMessage = result.getResponseMessage();
            if (result.getOrder() != null) {
                payChannelOrder.productName = result.getOrder().getProductName();
            }
        }
        payChannelOrder.partnerName = AppInfo.getToken();
        if (payOrder != null) {
            payChannelOrder.orderId = payOrder.getOrderId();
            payChannelOrder.money = payOrder.getMoney();
        }
        return payChannelOrder;
    }

    @Override
    public String getPartnerName() {
        return this.partnerName;
    }

    @Override
    public String getProductName() {
        return this.productName;
    }

    @Override
    public String getOrderId() {
        return this.orderId;
    }

    @Override
    public String getMoney() {
        return this.money;
    }
    
}
