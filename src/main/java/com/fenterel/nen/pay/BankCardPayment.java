/*
 * Bank card payment. startPayment shows a checking dialog and runs CheckBankCardTask off the UI
 * thread, which creates the order and opens the WepayPlugin pay screen. When that screen returns,
 * onActivityResult builds a SuccessPayResult or FailurePayResult. It reports that to the listener
 * as KA_KA_LIAN, with the elapsed time measured from startTime.
 */
package com.fenterel.nen.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.net.model.PayOrder;
import com.fenterel.nen.net.model.enums.PayChannelId;
import com.fenterel.nen.utils.ThreadPool;
import com.wepayplugin.nfcstd.WepayPlugin;

/**
 * 银行卡支付
 */
public class BankCardPayment extends PaymentHandler {

    public BankCardPayment(PaymentListener listener) {
        super(listener);
    }

    @Override
    public void startPayment(FragmentActivity activity, int requestCode) {
        ProgressDialog dialog = ProgressDialog.show(activity, "", activity.getString(ResourceIds.Strings.sds_hisoka_local_checking));
        ThreadPool.execute(new CheckBankCardTask(this, activity, dialog));
    }

    @Override
    public void onNewIntent(Intent intent, FragmentActivity activity, PayOrder payOrder) {
    }

    /**
     * Set by CheckBankCardTask just before it launches the plugin; onActivityResult subtracts it
     * to get costTime in milliseconds.
     */
    long startTime;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == WepayPlugin.reqCod) {
            long costTime = System.currentTimeMillis() - startTime;
            if (data != null) {
                String result = data.getExtras().getString("result");
                PayResult payResult = new SuccessPayResult(this, result);
                PaymentResultInfo resultInfo = new PaymentResultInfo();
                // Only the exact text "success" counts as success; any other text still yields a
                // SuccessPayResult, whose status code is then -1.
                resultInfo.success = result.equals("success");
                resultInfo.result = payResult;
                resultInfo.amount = payResult.getOrder().getMoney();
                resultInfo.costTime = costTime;
                listener.onPaymentResult(resultInfo, PayChannelId.KA_KA_LIAN);
            } else {
                PayResult payResult = new FailurePayResult(this);
                PaymentResultInfo resultInfo = new PaymentResultInfo();
                resultInfo.success = false;
                resultInfo.result = payResult;
                resultInfo.amount = payResult.getOrder().getMoney();
                resultInfo.costTime = costTime;
                listener.onPaymentResult(resultInfo, PayChannelId.KA_KA_LIAN);
            }
        }
    }
}
