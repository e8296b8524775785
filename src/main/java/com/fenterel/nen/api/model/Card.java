/*
 * Gives a card's number; LNTCard answers with the applicationNo held by LNTPayment.
 */
package com.fenterel.nen.api.model;

public interface Card {
    public String getCardNumber();
}
