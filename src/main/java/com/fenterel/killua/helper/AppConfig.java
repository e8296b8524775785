package com.fenterel.killua.helper;

import android.content.Context;

import com.fenterel.base.app.BaseInitializer;
import com.fenterel.base.utils.AppInfo;
import com.fenterel.base.utils.ParamsBuilder;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The app's partner account and the headers sent with its own requests.
 */
public class AppConfig {
    private static List<NameValuePair> eventParams;

    public static String getPartnerId() {
        return "YOUR_PARTNER_ID";
    }

    /**
     * Salt used when signing the app's requests.
     */
    public static String getSecretKey() {
        return "YOUR_APP_SECRET_KEY";
    }

    /**
     * Request headers, built once on the first call.
     */
    public static List<NameValuePair> getEventParams() {
        if (eventParams == null) {
            Context context = BaseInitializer.getContext();
            eventParams = new ParamsBuilder()
                    .add("Raikou-Partner-Id", getPartnerId())
                    .add("Raikou-Host-Package-Name", context.getPackageName())
                    .add("Raikou-Host-Version-Code", String.valueOf(AppInfo.getVersionCode(context)))
                    .add("Raikou-Host-Version-Name", AppInfo.getVersionName(context))
                    .build();
        }
        return eventParams;
    }
}
