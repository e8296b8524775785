/*
 * Payment-history reply: a list of order items plus two start-time values kept as longs.
 */
package com.fenterel.killua.net.model;

import java.io.Serializable;
import java.util.List;

public class PaymentHistoryResponseModel implements Serializable {
    public long virtualProStartTime;
    public long physicalProStartTime;
    public List<PaymentHistoryItemModel> orderHistoryModels;
}
