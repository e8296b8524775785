/*
 * Drives the bus-pass payment screen. On the first resume CheckPaymentTask creates the order in
 * the background behind a loading popup and hands the result to the host activity; on failure,
 * closing the popup finishes the activity. A coupon tap opens an input popup whose code goes to
 * CouponTask, and a usable coupon then goes to PayTask, which attaches it to the merchant order
 * and redraws the charge. A long press on the footer logo shows the device id and SDK version with
 * a copy button.
 */
package com.fenterel.nen.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterel.base.utils.ActivityUtils;
import com.fenterel.base.utils.DebugUtils;
import com.fenterel.base.utils.NetUtils;
import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.activity.PayActivity;
import com.fenterel.nen.config.PaymentSession;
import com.fenterel.nen.dialog.LoadingPopup;
import com.fenterel.nen.net.CouponClient;
import com.fenterel.nen.net.PikachuApi;
import com.fenterel.nen.net.model.CouponInfo;
import com.fenterel.nen.net.model.PayOrder;
import com.fenterel.nen.net.model.enums.PayChannelId;
import com.fenterel.nen.net.model.enums.PaymentType;
import com.fenterel.nen.utils.AppInfo;
import com.fenterel.nen.view.CouponInputView;
import com.fenterel.nen.view.PayView;

public class LNTPayFragment extends BaseFragment {
    private CheckPaymentTask checkTask;
    private LoadingPopup loadingDialog;
    /**
     * Package-private so ResumeDialogCallback can reset its tips after a successful check.
     */
    PayView payView;
    /**
     * Set only when the host activity implements OnPaymentListener; both tasks skip the
     * notification while it is null.
     */
    private OnPaymentListener paymentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        payView = (PayView) inflater.inflate(ResourceIds.Layouts.sds_fragment_pay, null);
        payView.showCharge(PaymentSession.getInstance().getOrder());
        payView.setOnCouponClieckedListener(new CouponClickListener(this));
        payView.findViewById(ResourceIds.Ids.pay_footer_logo).setOnLongClickListener(new LogoLongClickListener(this));

        if (getActivity() instanceof OnPaymentListener) {
            paymentListener = (OnPaymentListener) getActivity();
        }
        return payView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActivityUtils.isAvailable(getActivity())) {
            // The check runs once per fragment instance: the first resume creates, starts and
            // keeps the task, so later resumes only reset the pay view's tips.
            if (checkTask == null) {
                checkTask = new CheckPaymentTask(getActivity());
                checkTask.execute();
            } else {
                payView.resetTips();
            }
        }
    }

    final void showCouponInput() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        CouponInputView couponInputView = (CouponInputView) inflater.inflate(ResourceIds.Layouts.sds_view_coupon_input, null);
        LoadingPopup dialog = new LoadingPopup.Builder(getActivity())
                .setFullView(couponInputView)
                .create();
        couponInputView.setOnOkClickListener(new CouponSubmitListener(this, dialog));
        dialog.show();
    }

    final void showMagicBox() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View box = inflater.inflate(ResourceIds.Layouts.sds_view_magic_box, null);
        TextView messageV = (TextView) box.findViewById(ResourceIds.Ids.message);
        // For a device id "D1" and SDK version "2.0" the message reads "D1", a blank line, then
        // "2.0".
        messageV.setText(AppInfo.getDeviceId() + "\n\n" + AppInfo.getSdkVersion());
        LoadingPopup dialog = new LoadingPopup.Builder(getActivity())
                .setFullView(box)
                .create();
        // The copy action needs the Honeycomb clipboard API, so on older versions the button is
        // hidden instead of wired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            box.findViewById(ResourceIds.Ids.copy_button).setOnClickListener(new CopyClickListener(this, dialog, messageV));
        } else {
            box.findViewById(ResourceIds.Ids.copy_button).setVisibility(View.GONE);
        }
        dialog.show();
    }

    public void showPayingDialog() {
        loadingDialog = new LoadingPopup.Builder(getActivity())
                .setTitle(ResourceIds.Strings.sds_pay_paying_tips)
                .setLoadingText(ResourceIds.Strings.sds_pay_paying_loading)
                .create();
        loadingDialog.show();
    }

    /**
     * Precondition: showPayingDialog must have run first, since loadingDialog is assigned only
     * there; shouldFinish and the callback are passed straight to that popup.
     */
    public void hidePayingDialog(boolean shouldFinish, LoadingPopup.FinishCallback finishCallback) {
        loadingDialog.setLoadingResultThen(shouldFinish, finishCallback);
    }

    /**
     * Created in onResume with the current activity; the popup is built in the constructor so
     * onPreExecute can show it at once.
     */
    class CheckPaymentTask extends AsyncTask<Void, Void, Boolean> {
        private LoadingPopup dialog;

        public CheckPaymentTask(Activity activity) {
            String tips = getString(ResourceIds.Strings.sds_hisoka_local_checking);
            dialog = new LoadingPopup.Builder(activity)
                    .setTitle(tips)
                    .setLoadingText("")
                    .create();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ok = false;
            // Runs on the worker thread, so the host's onPayment is also called off the main
            // thread; a null order counts as failure.
            PayOrder orderResult = PikachuApi.createOrder(PaymentSession.getInstance().getOrder(), PaymentType.BUS_PASS);
            if (orderResult == null) {
                ok = false;
            } else {
                ok = true;
                if (paymentListener != null) {
                    paymentListener.onPayment(orderResult);
                }
            }
            return ok;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            super.onPostExecute(ok);
            FragmentActivity activity = getActivity();
            // If the fragment was detached while the request ran, the result is dropped and the
            // popup is left as it is.
            if (activity == null) return;
            // On success the popup shows its result and ResumeDialogCallback then resets the tips;
            // on failure it shows the failure text, and closing it finishes the activity through
            // FinishDialogCallback.
            if (ok) {
                dialog.setLoadingResultThen(true, new ResumeDialogCallback(LNTPayFragment.this));
            } else {
                dialog.setLoadingText(getActivity().getString(ResourceIds.Strings.sds_hisoka_local_check_failed));
                dialog.setLoadingResult(false);
                dialog.setOnCloseListener(new FinishDialogCallback(this, activity));
            }
        }
    }


    /**
     * Started by CouponTask only for a usable coupon; attaches it to the merchant order on the
     * LING_NAN_TONG channel.
     */
    class PayTask extends AsyncTask<Void, Void, PayOrder> {
        private CouponInfo couponInfo;

        public PayTask(CouponInfo couponInfo) {
            this.couponInfo = couponInfo;
        }

        @Override
        protected PayOrder doInBackground(Void... params) {
            PayOrder merchantOrder = PayActivity.getMerchantOrder();
            // An HTTP failure is logged and turned into a null result.
            try {
                return CouponClient.addCouponToOrder(merchantOrder.getOrderId(), couponInfo.getCode(),
                        PayChannelId.LING_NAN_TONG);
            } catch (NetUtils.HttpException e) {
                DebugUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(PayOrder payOrder) {
            onPayComplete(payOrder);
        }

        protected void onPayComplete(PayOrder payOrder) {
            // Only a non-null order notifies the host and redraws the charge with the coupon; a
            // failed request leaves the screen unchanged.
            if (payOrder != null) {
                if (paymentListener != null) {
                    paymentListener.onPayment(payOrder);
                }
                payView.showChargeWithCoupon(PaymentSession.getInstance().getOrder(), couponInfo);
            }
        }
    }


    /**
     * Looks up a code entered in the coupon popup; an HTTP failure is logged and handled like an
     * unknown code.
     */
    class CouponTask extends AsyncTask<Void, Void, CouponInfo> {
        private String couponCode;

        public CouponTask(String couponCode) {
            this.couponCode = couponCode;
        }

        @Override
        protected CouponInfo doInBackground(Void... params) {
            CouponInfo couponInfo = null;
            try {
                couponInfo = CouponClient.fetchCoupon(couponCode);
            } catch (NetUtils.HttpException e) {
                DebugUtils.logException(e);
            }
            return couponInfo;
        }

        @Override
        protected void onPostExecute(CouponInfo couponInfo) {
            onCouponFetched(couponInfo);
        }

        protected void onCouponFetched(CouponInfo couponInfo) {
            // Three outcomes: null, meaning the code was not found or the request failed, gives
            // the wrong-key toast; a coupon that is not usable gives the already-used toast;
            // otherwise PayTask applies it. The toasts use the application context, so they do not
            // need the fragment to be attached.
            if (couponInfo == null) {
                Toast.makeText(AppInfo.getAppContext(),
                        ResourceIds.Strings.sds_coupon_wrong_key,
                        Toast.LENGTH_SHORT).show();
            } else if (!couponInfo.isUsable()) {
                Toast.makeText(AppInfo.getAppContext(),
                        ResourceIds.Strings.sds_coupon_already_used,
                        Toast.LENGTH_SHORT).show();
            } else {
                // use the coupon now
                new PayTask(couponInfo).execute();
            }
        }
    }
}
