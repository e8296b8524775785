/*
 * Converts a payment channel's order payload between JSON and fields. parse treats every field as
 * required, and toJson writes the fields back under the same keys.
 */
package com.fenterel.nen.net.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * orderPayload
 */
public class OrderPayload extends JsonBody {
    private String merchantCode;// 卡卡联商户号
    private String outUserId;
    private String nonceStr;// 随机字符串
    private String outOrderId;// 商户订单号
    private String orderCreateTime;// 交易时间
    /**
     * Stored as a Long, so toJson writes it as a JSON number, not text.
     */
    private Long totalAmount;// 交易金额
    private String lastPayTime;// 最晚支付时间
    private String sign;// 签名
    private String payNotifyUrl;// 异步回调地址
    private String goodsName;// 商品名称
    private String goodsExplain; // 商品说明

    @Override
    public void parse(String json) throws JSONException {
        // Every key is read with a throwing getter, so one missing key aborts with JSONException.
        // The fields assigned before that key keep their new values.
        JSONObject jsonObject = new JSONObject(json);
        this.merchantCode = jsonObject.getString("merchantCode");
        this.outUserId = jsonObject.getString("outUserId");
        this.nonceStr = jsonObject.getString("nonceStr");
        this.outOrderId = jsonObject.getString("outOrderId");
        this.orderCreateTime = jsonObject.getString("orderCreateTime");
        this.totalAmount = jsonObject.getLong("totalAmount");
        this.lastPayTime = jsonObject.getString("lastPayTime");
        this.sign = jsonObject.getString("sign");
        this.payNotifyUrl = jsonObject.getString("payNotifyUrl");
        this.goodsName = jsonObject.getString("goodsName");
        this.goodsExplain = jsonObject.getString("goodsExplain");
    }

    public String toJson() {
        // org.json's put with a null value removes the key, so null fields are left out of the
        // output. If a put throws, the catch still returns the keys written so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantCode", this.merchantCode);
            jsonObject.put("outUserId", this.outUserId);
            jsonObject.put("nonceStr", this.nonceStr);
            jsonObject.put("outOrderId", this.outOrderId);
            jsonObject.put("orderCreateTime", this.orderCreateTime);
            jsonObject.put("totalAmount", this.totalAmount);
            jsonObject.put("lastPayTime", this.lastPayTime);
            jsonObject.put("sign", this.sign);
            jsonObject.put("payNotifyUrl", this.payNotifyUrl);
            jsonObject.put("goodsName", this.goodsName);
            jsonObject.put("goodsExplain", this.goodsExplain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
