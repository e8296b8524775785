/*
 * Static client for the charge service. Each public method picks a response model class, an
 * endpoint and an HTTP verb, then calls get or post, both of which funnel into request. request
 * sends the query parameters with AppConfig's event params and key through NetUtils and parses the
 * returned text into a CollectionResponse of that model. Both kinds of failure reach callers as
 * null: HTTP errors are caught and logged in the public methods, and JSON errors are caught inside
 * request.
 */
package com.fenterel.killua.net;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.base.utils.NetUtils;
import com.fenterel.killua.helper.AppConfig;
import com.fenterel.killua.net.model.CollectionResponse;
import com.fenterel.killua.net.model.CommodityModels;
import com.fenterel.killua.net.model.ModelSchema;
import com.fenterel.killua.net.model.PhonePaymentModels;
import com.fenterel.killua.net.model.QqPaymentModels;
import com.fenterel.killua.net.model.SimpleCommodityModels;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class KilluaApi {

    public static CollectionResponse<CommodityModels> queryCommodities(List<NameValuePair> queryData) {
        try {
            return get(CommodityModels.class,
                    "http://api.charge.example/v1/api/charge/mobile-phone-call-charge/commodity", queryData);
        } catch (NetUtils.HttpException e) {
            // The error is logged and swallowed, so a null return is the only sign of failure.
            DebugUtils.log(e);
            return null;
        }
    }

    /**
     * Uses the same purchase endpoint as purchaseQCoin; only the model class used to parse the
     * reply differs.
     */
    public static CollectionResponse<PhonePaymentModels> purchase(List<NameValuePair> query) {
        try {
            return post(PhonePaymentModels.class, "https://api.charge.example/v1/api/charge/purchase", query);
        } catch (NetUtils.HttpException e) {
            DebugUtils.log(e);
            return null;
        }
    }

    /**
     * Takes no parameters and passes a null query list down to the Params built in request.
     */
    public static CollectionResponse<SimpleCommodityModels> queryQCoinCommodities() {
        try {
            return get(SimpleCommodityModels.class,
                    "http://api.charge.example/v1/api/charge/q-coin-charge/commodity", null);
        } catch (NetUtils.HttpException e) {
            DebugUtils.log(e);
            return null;
        }
    }

    public static CollectionResponse<QqPaymentModels> purchaseQCoin(List<NameValuePair> query) {
        try {
            return post(QqPaymentModels.class, "https://api.charge.example/v1/api/charge/purchase", query);
        } catch (NetUtils.HttpException e) {
            DebugUtils.log(e);
            return null;
        }
    }

    /**
     * Thin wrapper that fixes the verb to GET; exceptions from request pass straight through to
     * the public caller.
     */
    private static <T extends ModelSchema> CollectionResponse<T> get(Class<T> clazz,
                                                                     String url,
                                                                     List<NameValuePair> query)
            throws NetUtils.HttpException {
        return request(clazz, url, query, NetUtils.HttpConfig.HttpMethod.GET);
    }

    private static <T extends ModelSchema> CollectionResponse<T> post(Class<T> clazz,
                                                                      String url,
                                                                      List<NameValuePair> query)
            throws NetUtils.HttpException {
        return request(clazz, url, query, NetUtils.HttpConfig.HttpMethod.POST);
    }

    private static <T extends ModelSchema> CollectionResponse<T> request(Class<T> clazz,
                                                                         String url,
                                                                         List<NameValuePair> query,
                                                                         NetUtils.HttpConfig.HttpMethod method)
            throws NetUtils.HttpException {
        NetUtils.HttpConfig config = new NetUtils.HttpConfig();
        config.setParams(new NetUtils.HttpConfig.Params(query));

        String result;
        // Any method other than GET goes to NetUtils.post, and the only other value the private
        // callers pass is POST.
        if (method == NetUtils.HttpConfig.HttpMethod.GET) {
            result = NetUtils.get(url, AppConfig.getEventParams(), config,
                    AppConfig.getSecretKey());
        } else {
            result = NetUtils.post(url, AppConfig.getEventParams(), config,
                    AppConfig.getSecretKey());
        }

        // parse fills a fresh response. On a JSONException that response is discarded and null is
        // returned, so a half-parsed object never reaches callers.
        CollectionResponse<T> response = new CollectionResponse<T>();
        try {
            response.parse(result, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

}
