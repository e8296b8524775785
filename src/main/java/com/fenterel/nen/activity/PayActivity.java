/*
 * Runs one payment on top of the NFC base activity. onCreate needs an order already set up in
 * PaymentSession, or it closes. It builds a PaymentHandler for the requested PayMethod and hands
 * that handler the tag intents, activity results and the current merchantOrder. When the handler
 * reports back through onPaymentResult, the activity shows a success or failure fragment and tells
 * the session's listener on the UI thread. If a merchant order was set, it also queues a report on
 * ThreadPool. Pay items KKL_PAY and PAY swap in a new handler instead of a fragment.
 */
package com.fenterel.nen.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ellato.util.SdkLog;
import com.fenterel.base.utils.DebugUtils;
import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.args.PayArgs;
import com.fenterel.nen.api.model.PayMethod;
import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.config.PaymentSession;
import com.fenterel.nen.dialog.LoadingPopup;
import com.fenterel.nen.fragment.BaseFragment;
import com.fenterel.nen.model.PayChannelOrderImpl;
import com.fenterel.nen.net.model.PayOrder;
import com.fenterel.nen.net.model.enums.PayChannelId;
import com.fenterel.nen.pay.LNTPayment;
import com.fenterel.nen.pay.PaymentFactory;
import com.fenterel.nen.pay.PaymentHandler;
import com.fenterel.nen.utils.ResourceHolder;
import com.fenterel.nen.utils.ThreadPool;

public class PayActivity extends BaseNfcActivity implements PaymentHandler.PaymentListener, BaseFragment.OnPaymentListener {

    /**
     * Static, so it outlives this instance. PayReportRunnable reads it directly on a worker
     * thread. Fragments set it through onPayment(); each new pay screen clears it in onCreate().
     */
    static PayOrder merchantOrder;

    @Override
    public void onPayment(PayOrder order) {
        merchantOrder = order;
    }

    private PaymentHandler paymentProcessor;
    private PayMethod payMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any order left over from an earlier screen, so a report is sent only if a
        // fragment calls onPayment during this screen.
        merchantOrder = null;

        // Without a session order set up by Fenterel.pay() there is nothing to pay, so the
        // activity closes at once.
        if (PaymentSession.getInstance().getOrder() == null) {
            finish();
        } else {
            if (getIntent() != null) {
                // The "payMethod" extra is set only by the Fenterel.pay overload that takes a
                // PayMethod; without it BUS_PASS is used.
                payMethod = (PayMethod) getIntent().getSerializableExtra("payMethod");
            }
            if (payMethod == null) {
                payMethod = PayMethod.BUS_PASS;
            }
            paymentProcessor = PaymentFactory.createPayment(payMethod, this);
            paymentProcessor.startPayment(this, getContainerId());
        }
    }

    @Override
    protected void onResume() {
        // Forces portrait before super.onResume runs the NFC enable-or-setup logic.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    private Resources wrappedResources;

    @Override
    public Resources getResources() {
        Resources result;
        // When ResourceHolder holds external resources, they are wrapped with this activity's
        // configuration. The wrapper is built once and cached, so later changes in ResourceHolder
        // are not picked up.
        if (ResourceHolder.isResourcesReady()) {
            Resources res = ResourceHolder.getResources();
            if (wrappedResources == null) {
                wrappedResources = new Resources(res.getAssets(), res.getDisplayMetrics(), super
                        .getResources().getConfiguration());
            }
            result = wrappedResources;
        } else {
            result = super.getResources();
        }
        return result;
    }

    @Override
    protected void onNfcUnavailable() {
        new AlertDialog.Builder(this).setTitle(ResourceIds.Strings.sds_no_nfc_dialog_title)
                .setMessage(ResourceIds.Strings.sds_no_nfc_dialog_message)
                .setPositiveButton(ResourceIds.Strings.sds_common_ok, new FinishActivityListener(this))
                .create().show();
    }

    @Override
    protected void onNfcSetupRequired() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(ResourceIds.Layouts.sds_enable_nfc_guide, null);
        LoadingPopup popup = new LoadingPopup.Builder(this).setCustomView(view).create();
        view.findViewById(ResourceIds.Ids.enter_nfc_setting).setOnClickListener(new NfcSettingsClickListener(this, popup));
        popup.show();
    }

    @Override
    protected void onNfcTagDiscovered(Intent intent) {
        if (DebugUtils.isDebug()) {
            SdkLog.enableLogging(true);
        }
        if (paymentProcessor != null) {
            // merchantOrder is null here unless a fragment has already called onPayment.
            paymentProcessor.onNewIntent(intent, this, merchantOrder);
        }
    }

    @Override
    public void onPayItemSelected(BaseFragment.PayItem item, Bundle args, boolean addToBackStack) {
        // KKL_PAY is not shown as a fragment. It replaces the current handler with a new BANK_CARD
        // handler. PAY gets a new LNTPayment, which puts in the LNTPayFragment it watches.
        if (item == BaseFragment.PayItem.KKL_PAY) {
            paymentProcessor = PaymentFactory.createPayment(PayMethod.BANK_CARD, this);
            paymentProcessor.startPayment(this, getContainerId());
        } else if (item == BaseFragment.PayItem.PAY) {
            paymentProcessor = new LNTPayment(this);
            paymentProcessor.startPayment(this, getContainerId());
        } else {
            super.onPayItemSelected(item, args, addToBackStack);
        }
    }

    @Override
    protected boolean isNfcRequired() {
        // Tag intents are forwarded only while the current handler says it is active.
        return paymentProcessor.isActive();
    }

    public static PayOrder getMerchantOrder() {
        return merchantOrder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        paymentProcessor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPaymentResult(PaymentHandler.PaymentResultInfo paymentResult, PayChannelId payChannelId) {
        PayResult result = paymentResult.result;
        // The amount is stored under the "balance" key of the result args.
        Bundle args = PayArgs.buildArgs(PayChannelOrderImpl.buildPayChannelOrder(result, merchantOrder), paymentResult.amount, payChannelId);

        if (paymentResult.success) {
            // PAY_SUCCESS and PAY_FAILED are neither KKL_PAY nor PAY, so they go to the base
            // fragment replacement without a back-stack entry.
            onPayItemSelected(BaseFragment.PayItem.PAY_SUCCESS, args, false);
        } else {
            onPayItemSelected(BaseFragment.PayItem.PAY_FAILED, args, false);
        }

        if (PaymentSession.getInstance().getPayCompleteListener() != null) {
            runOnUiThread(new PayCompleteRunnable(this, result));
        }

        // The report is only queued when a merchant order exists, because PayReportRunnable reads
        // its partner, id, money and summary.
        if (merchantOrder != null) {
            ThreadPool.execute(new PayReportRunnable(this, paymentResult, result));
        }

        // Opens the latch so that the next tag intent reaches the handler.
        resetNfcHandled();
    }

}
