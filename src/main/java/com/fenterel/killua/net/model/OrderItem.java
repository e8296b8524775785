package com.fenterel.killua.net.model;

import com.fenterel.killua.net.model.enums.TradeType;

/**
 * One trade read from a card: when, how much, and whether it paid or charged.
 */
public class OrderItem {
    private String time;
    private String money;
    private TradeType tradeType;

    public OrderItem(String time, String money, TradeType tradeType) {
        this.time = time;
        this.money = money;
        this.tradeType = tradeType;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public TradeType getTradeType() {
        return tradeType;
    }
}
