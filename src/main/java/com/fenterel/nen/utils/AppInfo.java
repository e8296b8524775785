/*
 * Holds process-wide SDK state in static fields: partner id, token, debug flag, application
 * context, and the host app's package name and version. init must run before anything that reads
 * the context, because it stores the application context and then loads package info from it;
 * getDeviceId and both NFC checks use that stored context. getHeaders builds the request header
 * list once, from whatever partner id, debug flag and package info are set at that moment, and
 * returns the same list afterwards.
 */
package com.fenterel.nen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.fenterel.base.app.BaseInitializer;
import com.fenterel.base.utils.DeviceUtils;
import com.fenterel.base.utils.ParamsBuilder;

import java.util.List;

import org.apache.http.NameValuePair;

public class AppInfo {
    private static boolean debugMode = false;
    private static String token;
    private static String partnerId;
    private static List<NameValuePair> headers;
    private static String packageName;
    private static int versionCode;
    private static String versionName;
    private static Context appContext;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        AppInfo.debugMode = debugMode;
    }

    public static String getSdkVersion() {
        return "1.2.0.61";
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static String getSignatureSalt() {
        return "YOUR_API_SIGNATURE_SALT";
    }

    public static void setPartnerId(String partnerId) {
        AppInfo.partnerId = partnerId;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppInfo.token = token;
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(appContext);
    }

    public static void init(Context context) {
        // Storing the application context keeps this static field from holding on to a short-lived
        // Activity; it must be set before loadPackageInfo reads it.
        appContext = context.getApplicationContext();
        BaseInitializer.init(context);
        loadPackageInfo();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static boolean isNfcSupported() {
        // Only checks that the device has an NFC adapter; isNfcEnabled also requires that adapter
        // to be switched on.
        return NfcAdapter.getDefaultAdapter(appContext) != null;
    }

    public static boolean isNfcEnabled() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(appContext);
        return adapter != null && adapter.isEnabled();
    }

    public static String getDeviceToken() {
        return null;
    }

    public static String getSessionId() {
        return null;
    }

    public static List<NameValuePair> getHeaders() {
        // Built lazily on the first call and cached, so later calls to setPartnerId or
        // setDebugMode do not change headers already built.
        if (headers == null) {
            ParamsBuilder headersBuilder = new ParamsBuilder();
            headers = headersBuilder.add("Raikou-Partner-Id", getPartnerId())
                    .add("Raikou-Sdk-Version", getSdkVersion())
                    .add("Raikou-Host-Package-Name", getPackageName())
                    .add("Raikou-Host-Version-Code", String.valueOf(getVersionCode()))
                    .add("Raikou-Host-Version-Name", getVersionName())
                    .add("Raikou-Debug-Mode", String.valueOf(isDebugMode()))
                    .build();
        }
        return headers;
    }

    private synchronized static void loadPackageInfo() {
        try {
            packageName = appContext.getPackageName();
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
