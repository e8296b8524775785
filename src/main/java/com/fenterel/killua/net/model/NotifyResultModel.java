/*
 * Outcome of one payment-result notification: a success flag plus any HTTP error text.
 */
package com.fenterel.killua.net.model;

import java.io.Serializable;

public class NotifyResultModel implements Serializable{
    public boolean isNotifySuccess;
    public String httpException;
}
