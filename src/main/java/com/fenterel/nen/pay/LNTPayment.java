/*
 * LingNanTong payment through an LNTPayFragment. startPayment puts the fragment into the given
 * container. Each onNewIntent starts the timer, shows the paying dialog and hands the intent to
 * LNTPay with the order JSON. LNTPay reports through PayCompleteHandler on the main looper, so
 * onPayComplete runs on the main thread. It parses the result, derives the amount and lets the
 * fragment hide its dialog, after which LNTPayCallback notifies the listener.
 */
package com.fenterel.nen.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.ellato.lnt.pay.LNTPay;
import com.fenterel.base.utils.DebugUtils;
import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.fragment.LNTPayFragment;
import com.fenterel.nen.model.LntPayResultParser;
import com.fenterel.nen.net.model.LingNanTongPayModel;
import com.fenterel.nen.net.model.PayOrder;

/**
 * 岭南通支付
 *
 */
public class LNTPayment extends PaymentHandler {

    /**
     * Both are copied from LNTPay after onNewIntent and read later by LNTCard and LNTPayCallback.
     */
    String physicalCardNo;
    String applicationNo;

    private LNTPayFragment fragment;

    private long startTime;

    public LNTPayment(PaymentListener listener) {
        super(listener);
    }

    @Override
    public void startPayment(FragmentActivity activity, int containerId) {
        // A new fragment replaces whatever the container holds; onPayComplete relies on this field
        // having been set here first.
        fragment = new LNTPayFragment();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment);
        ft.commit();
    }

    public void showPayingDialog() {
        if (fragment != null) {
            fragment.showPayingDialog();
        }
    }

    @Override
    public boolean isActive() {
        return (fragment != null) && fragment.isVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Bound to the main looper so the completion message reaches onPayComplete on the main thread,
     * as that method requires.
     */
    private Handler handler = new PayCompleteHandler(this, Looper.getMainLooper());

    @Override
    public void onNewIntent(Intent intent, FragmentActivity activity, PayOrder payOrder) {
        startTime = System.currentTimeMillis();

        showPayingDialog();
        LNTPay lntProcessor = new LNTPay(activity, handler, buildOrderJson(payOrder));
        lntProcessor.onNewIntent(intent);

        // Card details are kept only when LNTPay filled them in; otherwise the earlier values
        // stay.
        if (lntProcessor.physicalCard != null) {
            this.physicalCardNo = lntProcessor.physicalCard.physicalNo;
        }

        if (lntProcessor.publicInfo != null) {
            this.applicationNo = lntProcessor.publicInfo.applicationNo;
        }
    }

    private String buildOrderJson(PayOrder payOrder) {
        // A null order yields an empty string; otherwise the create-order context must be a
        // LingNanTongPayModel.
        return payOrder == null ? "" : ((LingNanTongPayModel) buildRequest(payOrder)).toJson();
    }

    void onPaying(final String message) {
    }

    /**
     * <p>
     * 此函数必须在主线程里调用
     * </p>
     */
    void onPayComplete(final String message) {
        LntPayResultParser resultInfo = LntPayResultParser.parse(message);
        // Only status 9000 counts as success.
        boolean success = resultInfo.getResultStatus() == 9000;

        PayResult response = new LNTPayResult(this, success, resultInfo);

        String amount = "";
        if (success) {
            String resultMessage = resultInfo.getResultMessage();
            try {
                // Takes the text between the last "余额" (skipping its two characters) and the last
                // "元", then multiplies by 100. For example, a message ending "余额12.34元" gives
                // "12.34", then about 1234.0, and Math.round turns that into "1234", absorbing
                // float error.
                String balanceStr = resultMessage.substring(resultMessage.lastIndexOf("余额") + 2, resultMessage.lastIndexOf("元"));
                float balanceFloat = Float.valueOf(balanceStr);
                amount = String.valueOf(Math.round(balanceFloat * 100));
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // A missing or unparsable balance leaves amount empty, but the payment still
                // reports success.
                DebugUtils.logException(e);
            }
        }

        long costTime = System.currentTimeMillis() - startTime;

        fragment.hidePayingDialog(success, new LNTPayCallback(this, success, response, amount, costTime));
    }

}
