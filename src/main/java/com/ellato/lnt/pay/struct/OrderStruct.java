package com.ellato.lnt.pay.struct;

import org.json.JSONObject;

/**
 * The order text LNTPay gets:
 * {"orderId":..,"amount":<fen>,"terminalNo":<12 hex>,"platTrans":<digits ending yyMMddHHmmss>}.
 */
public class OrderStruct {

    public String orderId;
    public int amount;
    public String terminalNo;
    public String platTrans;

    /** The order, or null when the text is empty or unreadable. */
    public static OrderStruct parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            OrderStruct order = new OrderStruct();
            order.orderId = json.getString("orderId");
            order.amount = json.getInt("amount");
            order.terminalNo = json.getString("terminalNo");
            order.platTrans = json.getString("platTrans");
            return order;
        } catch (Exception e) {
            // empty text, not JSON, or a field missing
        }
        return null;
    }
}
