/*
 * Fire-and-forget POST of user action parameters to the report endpoint, sent with AppConfig's
 * event params and key. The reply is discarded and nothing is caught here.
 */
package com.fenterel.killua.net;

import com.fenterel.base.utils.NetUtils;
import com.fenterel.killua.helper.AppConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class UserActionReporter {
    public static void reportUserAction(List<NameValuePair> query) {
        NetUtils.HttpConfig config = new NetUtils.HttpConfig();
        config.setParams(new NetUtils.HttpConfig.Params(query));
        NetUtils.post("http://api.report.example/v1/api/report/user-action-result",
                AppConfig.getEventParams(), config,
                AppConfig.getSecretKey());
    }
}
