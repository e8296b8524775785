/*
 * Calls the coupon endpoints: a GET fetches a coupon by activation key, and a PUT attaches a
 * coupon to an existing order. Both send their parameters through NetUtils with AppInfo's headers
 * and signature salt, then parse the response text. A JSON parse failure is logged and becomes a
 * null return, while nothing here catches errors thrown by NetUtils.
 */
package com.fenterel.nen.net;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.base.utils.NetUtils;
import com.fenterel.base.utils.ParamsBuilder;
import com.fenterel.nen.net.model.CouponInfo;
import com.fenterel.nen.net.model.PayOrder;
import com.fenterel.nen.net.model.enums.PayChannelId;
import com.fenterel.nen.utils.AppInfo;

import org.json.JSONException;

/**
 * Http 客户端
 *
 *
 */
public class CouponClient {
    private static final String COUPON_API = "http://nen.service.example/v1/pikachu/nen/coupon";
    private static final String ADD_COUPON_TO_ORDER_API = "http://nen.service.example/v1/pikachu/nen/order/add-coupon";

    public static CouponInfo fetchCoupon(String activationCode) {
        final ParamsBuilder builder = new ParamsBuilder()
                .add("activationKey", activationCode);
        final NetUtils.HttpConfig httpConfig = new NetUtils.HttpConfig();
        httpConfig.setParams(new NetUtils.HttpConfig.Params(builder.build()));

        String response = NetUtils.get(COUPON_API, AppInfo.getHeaders(), httpConfig, AppInfo.getSignatureSalt());

        CouponInfo couponInfo = null;
        try {
            couponInfo = CouponInfo.parse(response);
        } catch (JSONException e) {
            DebugUtils.logException(e);
        }
        return couponInfo;
    }

    /**
     * payChannelId must not be null, since its toString() is sent as a parameter. A JSONException
     * sets order back to null. An IllegalArgumentException from an unknown paymentType or
     * currencyType in PayOrder.parse is not caught and reaches the caller.
     */
    public static PayOrder addCouponToOrder(String orderId, String activationKey,
            PayChannelId payChannelId) {
        final ParamsBuilder builder = new ParamsBuilder()
                .add("orderId", orderId)
                .add("couponActivationKey", activationKey)
                .add("payChannelId", payChannelId.toString());
        final NetUtils.HttpConfig httpConfig = new NetUtils.HttpConfig();
        httpConfig.setParams(new NetUtils.HttpConfig.Params(builder.build()));

        String response = NetUtils.put(ADD_COUPON_TO_ORDER_API, AppInfo.getHeaders(), httpConfig, AppInfo.getSignatureSalt());

        PayOrder order = null;
        try {
            order = new PayOrder();
            order.parse(response);
        } catch (JSONException e) {
            DebugUtils.logException(e);
            order = null;
        }
        return order;
    }
}
