/*
 * Worker-thread job behind BankCardPayment.startPayment. It creates a bank card order with the
 * server for the session's order, tells the activity about it and opens the WepayPlugin pay screen
 * with the order payload. On failure it shows a toast on the UI thread. The progress dialog is
 * dismissed in both cases.
 */
package com.fenterel.nen.pay;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.config.PaymentSession;
import com.fenterel.nen.fragment.BaseFragment;
import com.fenterel.nen.net.PikachuApi;
import com.fenterel.nen.net.model.OrderPayload;
import com.fenterel.nen.net.model.PayOrder;
import com.fenterel.nen.net.model.enums.PaymentType;
import com.wepayplugin.nfc.ui.PayStartActivity;
import com.wepayplugin.nfcstd.WepayPlugin;

class CheckBankCardTask implements Runnable {
    final BankCardPayment payment;
    final FragmentActivity activity;
    final ProgressDialog dialog;

    CheckBankCardTask(BankCardPayment payment, FragmentActivity activity, ProgressDialog dialog) {
        this.payment = payment;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Order order = PaymentSession.getInstance().getOrder();
        PayOrder payOrder = PikachuApi.createOrder(order, PaymentType.BANK_CARD);

        // The activity must implement BaseFragment.OnPaymentListener; otherwise even a created
        // order takes the failure path.
        if (payOrder != null && activity instanceof BaseFragment.OnPaymentListener) {
            BaseFragment.OnPaymentListener payListener = (BaseFragment.OnPaymentListener) activity;
            payListener.onPayment(payOrder);

            // Recorded before the plugin starts so BankCardPayment.onActivityResult can compute
            // costTime.
            payment.startTime = System.currentTimeMillis();

            // The order's create-order context must be an OrderPayload here, or the cast throws
            // ClassCastException.
            OrderPayload orderPayload = (OrderPayload) payment.buildRequest(payOrder);
            WepayPlugin.genWepayPayRequestJar(activity, PayStartActivity.class, orderPayload.toJson(), true);
        } else {
            // A Toast needs a thread with a Looper, hence runOnUiThread.
            activity.runOnUiThread(new ShowCheckFailedToast(this));
        }

        dialog.dismiss();
    }
}
