/*
 * Parses a channel's pay context: first the payment channel itself, then the channel-specific
 * order context that PayChannelFactory builds.
 */
package com.fenterel.nen.net.model;

import com.fenterel.nen.config.PayChannelFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道PayChannelContext
 *
 */
public class PayChannelContext {
    private String contextId;
    private PayChannel payChannel;
    private JsonBody createOrderContext;

    public JsonBody getCreateOrderContext() {
        return createOrderContext;
    }

    public void parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        contextId = jsonObject.optString("id");

        if (payChannel == null) {
            payChannel = new PayChannel();
        }
        // The channel must be parsed first, because its pay channel id decides which model
        // PayChannelFactory builds from the raw createOrderContext text.
        payChannel.parse(jsonObject.getString("payChannel"));

        createOrderContext = PayChannelFactory.getInstance().createChannelModel(jsonObject.getString("createOrderContext"), payChannel.getPayChannelId());
    }

}
