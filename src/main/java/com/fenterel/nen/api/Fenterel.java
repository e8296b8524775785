/*
 * Public entry point for callers. check first runs local checks, in order: the pay activity is
 * declared, the permissions are granted, NFC hardware is present. If any check fails it posts that
 * result at once and still starts PikachuApi.initialize on a new thread. Otherwise it posts the
 * result of that initialize call when it finishes. Both pay overloads store the order and listener
 * in PaymentSession before they start PayActivity. customize only takes effect for check or pay
 * calls made after it, because init reads customParams.
 */
package com.fenterel.nen.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.base.utils.NfcUtils;
import com.fenterel.base.utils.ThreadUtils;
import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.activity.PayActivity;
import com.fenterel.nen.api.callback.OnCheckCompleteListener;
import com.fenterel.nen.api.callback.OnPayCompleteListener;
import com.fenterel.nen.api.model.CheckResult;
import com.fenterel.nen.api.model.CustomParams;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.api.model.PayMethod;
import com.fenterel.nen.config.PaymentSession;
import com.fenterel.nen.net.PikachuApi;
import com.fenterel.nen.utils.AppInfo;
import com.fenterel.nen.utils.ResourceHolder;

public class Fenterel {

    /**
     * Read by init on each check or pay call; null means ResourceHolder keeps its defaults.
     */
    private static CustomParams customParams;

    /**
     * 检查NFC模块。
     *
     * @param activity 应用界面
     * @param partnerId 合作商户ID
     * @param listener 检查结果监听器
     */
    public static void check(final Activity activity, String partnerId, final OnCheckCompleteListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must NOT be null!");
        }

        // ResourceHolder must be set up before localCheck, because the check reads its result
        // messages from resources.
        init(activity);
        AppInfo.init(activity.getApplicationContext());
        AppInfo.setPartnerId(partnerId);
        final CheckResult result = localCheck(activity);
        if (!result.isNfcEnabled()) {
            //nfc不可用
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCheckComplete(result);
                }
            });
            // The backend is still initialized when the local check fails; that thread's result is
            // dropped.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PikachuApi.initialize();
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final CheckResult checkResult = PikachuApi.initialize();
                    // listener was already checked for null on entry, so this test always passes.
                    if (listener != null) {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCheckComplete(checkResult);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * 支付（使用默认的支付方式）
     *
     * @param activity 应用界面
     * @param order 订单
     * @param listener 支付结果监听器
     */
    public static void pay(Activity activity, Order order, OnPayCompleteListener listener) {
        doInitPay(activity, order, listener);

        Intent intent = new Intent(activity, PayActivity.class);
        activity.startActivity(intent);
    }

    private static void doInitPay(Activity activity, Order order, OnPayCompleteListener listener) {
        init(activity);
        AppInfo.init(activity.getApplicationContext());
        AppInfo.setPartnerId(order.getPartnerId());
        PaymentSession.getInstance().setup(order, listener);
    }

    /**
     * &nbsp;&nbsp;&nbsp;&nbsp;支付（使用<code>payMethod</code>中指定的支付方式进行支付）
     *
     * @param activity 应用界面
     * @param order 订单
     * @param listener 支付结果监听器
     * @param payMethod 支付方式
     */
    public static void pay(Activity activity, Order order, OnPayCompleteListener listener, PayMethod payMethod) {
        doInitPay(activity, order, listener);

        Intent intent = new Intent(activity, PayActivity.class);
        // The key must match the one PayActivity reads; a missing extra falls back to BUS_PASS.
        intent.putExtra("payMethod", payMethod);
        activity.startActivity(intent);
    }

    /**
     * 设置自定义参数
     *
     * @param params 自定义参数
     */
    public static void customize(CustomParams params) {
        customParams = params;
    }

    /**
     * 启用调试模式
     */
    public static void enableDebugMode() {
        AppInfo.setDebugMode(true);
        DebugUtils.setDebugMode(true);
    }

    private static void init(Activity context) {
        ResourceHolder.init(context.getApplicationContext());
        // Without custom params only the application context is registered, and
        // PayActivity.getResources keeps its own resources unless ResourceHolder reports them
        // ready.
        if (customParams != null) {
            ResourceHolder.setChannelName(customParams.getPackageName());
            ResourceHolder.setResources(customParams.getResources());
        }
    }

    private static CheckResult localCheck(Context context) {
        boolean nfcEnabled = true;
        String detail = null;
        // Only the first failing check sets detail. For example, if the permissions are missing
        // and there is no NFC module, the result carries the permission message.
        if (!hasDeclaredActivity(context)) {
            nfcEnabled = false;
            detail = context.getString(ResourceIds.Strings.sds_check_result_no_activity);
        } else if (!hasDeclaredPermission(context)) {
            nfcEnabled = false;
            detail = context.getString(ResourceIds.Strings.sds_check_result_no_permission);
        } else if (!NfcUtils.isNfcAvailable(context)) {
            nfcEnabled = false;
            detail = context.getString(ResourceIds.Strings.sds_check_result_no_nfc_module);
        }
        return new CheckResult(nfcEnabled, detail);
    }

    private static boolean hasDeclaredActivity(Context context) {
        Intent intent = new Intent(context, PayActivity.class);
        boolean declared = false;
        try {
            declared = (context.getPackageManager()
                    .resolveActivity(intent, 0) != null);
        } catch (NoClassDefFoundError e) {
            if (DebugUtils.isDebug()) {
                e.printStackTrace();
            }
        }
        return declared;
    }

    private static boolean hasDeclaredPermission(Context context) {
        int nfcPermission = context.getPackageManager().checkPermission(
                Manifest.permission.NFC, context.getPackageName());
        int internetPermission = context.getPackageManager().checkPermission(
                Manifest.permission.INTERNET, context.getPackageName());
        int accessNetworkStatePermission = context
                .getPackageManager()
                .checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                        context.getPackageName());
        // All three permissions, NFC, INTERNET and ACCESS_NETWORK_STATE, must be granted; any one
        // missing fails the check.
        return nfcPermission == PackageManager.PERMISSION_GRANTED
                && internetPermission == PackageManager.PERMISSION_GRANTED
                && accessNetworkStatePermission == PackageManager.PERMISSION_GRANTED;
    }

}
