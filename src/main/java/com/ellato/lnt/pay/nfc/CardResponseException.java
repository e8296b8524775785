package com.ellato.lnt.pay.nfc;

/**
 * A card reply whose status is not 9000.
 */
public class CardResponseException extends Exception {

    public CardResponseException(String message) {
        super(message);
    }
}
