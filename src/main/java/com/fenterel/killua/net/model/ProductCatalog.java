package com.fenterel.killua.net.model;

import java.util.List;

/**
 * Plain holder. getOrders returns the same list reference that setOrders stored, so changes made
 * through either side are shared.
 */
public class ProductCatalog {
    private String balance;
    private String cardName;
    private String cardNumber;
    private List<OrderItem> orders;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public List<OrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders;
    }
}
