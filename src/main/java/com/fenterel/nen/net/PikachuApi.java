/*
 * Calls the main service with three requests: init, which stores the partner token and the
 * load-balancer address list; supported bus passes; and order creation. initialize and createOrder
 * go through the private request helper, which POSTs form parameters and parses a collection
 * response whose first item they read. fetchSupportedBusPasses instead uses a GET and parses a
 * plain body. setHost changes only the order URL, so init and bus-pass calls always use the fixed
 * base address.
 */
package com.fenterel.nen.net;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.base.utils.NetUtils;
import com.fenterel.nen.api.model.CheckResult;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.config.IpListManager;
import com.fenterel.nen.net.model.ApiResponse;
import com.fenterel.nen.net.model.BusPassList;
import com.fenterel.nen.net.model.CollectionResponse;
import com.fenterel.nen.net.model.InitEventParams;
import com.fenterel.nen.net.model.InitResult;
import com.fenterel.nen.net.model.PayOrder;
import com.fenterel.nen.net.model.PaymentRequestParams;
import com.fenterel.nen.net.model.enums.PaymentType;
import com.fenterel.nen.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * Api 请求
 *
 */
public class PikachuApi {
    private static final String HOST_SUFFIX = "/v1/pikachu/nen";

    private static final String BASE_URL = "http://nen.service.example" + HOST_SUFFIX;
    public static String baseOrderUrl = BASE_URL + "/order";

    /**
     * 设置下单接口使用的主机
     *
     * @param host host
     */
    public static void setHost(String host) {
        String baseUrl = "http://" + host + HOST_SUFFIX;
        baseOrderUrl = baseUrl + "/order";
    }

    /**
     * 初始化
     *
     * @return 请求结果
     */
    public static CheckResult initialize() {
        // Three outcomes are possible. An HttpException yields CheckResultError. A null response,
        // from a JSON failure inside request, or an empty item list yields EmptyCheckResult.
        // Otherwise the first item's InitResult is used, and its token is saved to AppInfo, where
        // buildPayChannelOrder reads it.
        final CollectionResponse<InitResult> collectionResponse;
        try {
            collectionResponse = request(new InitResult(), BASE_URL + "/init-event", new InitEventParams().toParams());
        } catch (NetUtils.HttpException e) {
            if (DebugUtils.isDebug()) {
                e.printStackTrace();
            }

            return new CheckResultError(e);
        }
        CheckResult checkResult;
        if (collectionResponse == null || collectionResponse.getCollection().getItems().size() <= 0) {
            // 结果为空
            checkResult = new EmptyCheckResult();
        } else {
            // 结果非空
            InitResult initResult = collectionResponse.getCollection().getItems().get(0).getData();
            AppInfo.setToken(initResult.getPartner().getToken());

            // The load-balance list is applied only while IpListManager reports it is not
            // initialized, so a later call stores the new token but skips the list once that flag
            // is set.
            if (!IpListManager.getInstance().isInitialized()) {
                IpListManager.getInstance().setIpList(initResult.getLoadBalance());
                IpListManager.getInstance().applyIpList();
            }

            checkResult = new SuccessCheckResult(initResult);
        }
        return checkResult;
    }

    /**
     * Returns null on an HttpException, and BusPassList.fromJson also returns null for a malformed
     * body. This path does not write BusListCache.
     */
    public static BusPassList fetchSupportedBusPasses() {
        BusPassList list;
        try {
            String response = NetUtils.get(BASE_URL + "/supported-bus-passes", AppInfo.getHeaders(), new NetUtils.HttpConfig(), AppInfo.getSignatureSalt());
            list = BusPassList.fromJson(response);
        } catch (NetUtils.HttpException e) {
            if (DebugUtils.isDebug()) {
                e.printStackTrace();
            }
            list = null;
        }
        return list;
    }

    /**
     * 下单
     *
     * @param order 订单
     * @param type 支付类型
     * @return 预下单结果
     */
    public static PayOrder createOrder(Order order, PaymentType type) {
        // Returns null on any failure: an HTTP error, a null collection from a parse failure, an
        // empty item list, or an exception while building parameters. Stack traces print only in
        // debug mode.
        PayOrder payOrder = null;
        try {
            final CollectionResponse<PayOrder> collectionResponse = request(new PayOrder(), baseOrderUrl, PaymentRequestParams.fromOrder(order, type).toParams());
            payOrder = collectionResponse.getCollection().getItems().get(0).getData();
        } catch (NetUtils.HttpException e) {
            if (DebugUtils.isDebug()) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                e.printStackTrace();
            }
        }
        return payOrder;
    }

    /**
     * A null parameter list becomes an empty one before it reaches Params. The caller supplies the
     * apiResponse instance, which the parse fills. A JSONException always prints its trace and
     * returns null.
     */
    private static <T extends ApiResponse> CollectionResponse<T> request(T apiResponse, String url, List<NameValuePair> nameValuePairs) {
        if (nameValuePairs == null) {
            nameValuePairs = new ArrayList<>();
        }

        final NetUtils.HttpConfig httpConfig = new NetUtils.HttpConfig();
        httpConfig.setParams(new NetUtils.HttpConfig.Params(nameValuePairs));

        String response = NetUtils.post(url, AppInfo.getHeaders(), httpConfig, AppInfo.getSignatureSalt());

        CollectionResponse<T> collectionResponse = new CollectionResponse<>();
        try {
            collectionResponse.parse(response, apiResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            collectionResponse = null;
        }
        return collectionResponse;
    }
}
