/*
 * Sends a user-action report as a form POST to a host separate from the payment service, with
 * AppInfo's headers and salt. The response is discarded and nothing is caught here.
 */
package com.fenterel.nen.net;

import com.fenterel.base.utils.NetUtils;
import com.fenterel.nen.utils.AppInfo;

import java.util.List;

import org.apache.http.NameValuePair;

public class UserActionApi {
    private static final String USER_ACTION_HOST = "http://wolverine.service.example";
    private static final String USER_ACTION_PATH = "/v1/pikachu/wolverine/user-action-result";

    public static void reportUserAction(List<NameValuePair> params) {
        final NetUtils.HttpConfig httpConfig = new NetUtils.HttpConfig();
        httpConfig.setParams(new NetUtils.HttpConfig.Params(params));
        NetUtils.post(USER_ACTION_HOST + USER_ACTION_PATH, AppInfo.getHeaders(), httpConfig, AppInfo.getSignatureSalt());
    }
}
