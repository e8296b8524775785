/*
 * Singleton that turns a channel request JSON string into the request model for that pay channel.
 * KA_KA_LIAN gets an OrderPayload, and LING_NAN_TONG and every other channel get a
 * LingNanTongPayModel.
 */
package com.fenterel.nen.config;

import com.fenterel.nen.net.model.JsonBody;
import com.fenterel.nen.net.model.LingNanTongPayModel;
import com.fenterel.nen.net.model.OrderPayload;
import com.fenterel.nen.net.model.enums.PayChannelId;

import org.json.JSONException;

/**
 * 支付渠道产生工厂
 */
public class PayChannelFactory {
    private static PayChannelFactory instance = null;

    private PayChannelFactory() {

    }

    public synchronized static PayChannelFactory getInstance() {
        if (instance == null) {
            instance = new PayChannelFactory();
        }

        return instance;
    }

    /**
     * payChannelId must not be null, because switching on a null enum throws NullPointerException;
     * a JSONException from parse reaches the caller.
     */
    public JsonBody createChannelModel(String jsonPayChannelRequest, PayChannelId payChannelId) throws JSONException {
        JsonBody payChannelRequest;
        switch (payChannelId) {
            case LING_NAN_TONG:
                payChannelRequest = new LingNanTongPayModel();
                break;
            case KA_KA_LIAN:
                payChannelRequest = new OrderPayload();
                break;
            default:
                payChannelRequest = new LingNanTongPayModel();
                break;
        }

        payChannelRequest.parse(jsonPayChannelRequest);
        return payChannelRequest;
    }
}
