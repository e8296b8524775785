/*
 * Decides which handler a bus pass payment uses. resolvePayChannel runs in doInBackground off the
 * UI thread and may fetch the list over the network. onChannelResolved runs in onPostExecute on
 * the UI thread; it dismisses the dialog and starts the chosen handler as BusPassPayment's
 * delegate.
 */
package com.fenterel.nen.pay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.fenterel.nen.config.BusListCache;
import com.fenterel.nen.net.model.BusPassList;
import com.fenterel.nen.net.model.enums.PayChannelId;

/**
 * 验证BusList任务
 */
class CheckPayChannelTask extends AsyncTask<Void, Integer, PayChannelId> {

    final BusPassPayment payment;
    final ProgressDialog dialog;
    final FragmentActivity activity;
    final int requestCode;

    CheckPayChannelTask(BusPassPayment payment, ProgressDialog dialog, FragmentActivity activity, int requestCode) {
        this.payment = payment;
        this.dialog = dialog;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    protected PayChannelId doInBackground(Void... params) {
        return resolvePayChannel(params);
    }

    @Override
    protected void onPostExecute(PayChannelId channelId) {
        onChannelResolved(channelId);
    }

    /**
     * Order of choice: last used channel, then the cached list, then a fetched list. With no list
     * at all, or no passes in it, LING_NAN_TONG is used.
     */
    protected PayChannelId resolvePayChannel(Void... params) {
        PayChannelId channelId = BusListCache.getInstance().getLastUsedChannel();
        if (channelId == null) {
            BusPassList busList = BusListCache.getInstance().getCachedBusList();

            if (busList == null) {
                // Blocks this background thread on a network fetch only when neither memory nor
                // preferences held a list.
                busList = BusListCache.getInstance().fetchBusList();
            }

            if (busList != null && busList.busPasses != null && !busList.busPasses.isEmpty()) {
                // A negative default index becomes 0, and one at or past the end also becomes 0:
                // with 3 passes, both -1 and 5 pick the first pass.
                int i = busList.defaultBusPassIndex < 0 ? 0 : busList.defaultBusPassIndex;
                if (busList.busPasses != null && i >= busList.busPasses.size()) i = 0;

                if (i <= busList.busPasses.size()) {
                    channelId = busList.busPasses.get(i).getPayChannelId();
                }
            } else {
                //默认LNT

                channelId = PayChannelId.LING_NAN_TONG;
            }
        }

        return channelId;
    }

    protected void onChannelResolved(PayChannelId channelId) {
        dialog.dismiss();
        // channelId must be non-null here, since switching on a null enum throws
        // NullPointerException.
        switch (channelId) {
            case LING_NAN_TONG:
                // The delegate gets the outer payment's listener, so results reach
                // BusPassPayment's caller, and requestCode serves as LNTPayment's fragment
                // container ID.
                payment.delegate = new LNTPayment(payment.listener);
                payment.delegate.startPayment(activity, requestCode);
                break;
            case TAI_ZHOU_TONG:
                break;
            // Any other channel falls back to LNTPayment as well.
            default:
                payment.delegate = new LNTPayment(payment.listener); // 默认用lnt
                payment.delegate.startPayment(activity, requestCode);
                break;
        }
    }

}
