/*
 * Bus pass payment that picks its real channel at run time. startPayment shows a dialog and runs
 * CheckPayChannelTask, whose result installs a delegate handler. Until then isActive and
 * onActivityResult use the base behavior and onNewIntent is dropped; afterwards all three forward
 * to the delegate.
 */
package com.fenterel.nen.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.net.model.PayOrder;
import com.fenterel.nen.utils.TaskExecutor;

/**
 * 公交卡支付
 */
public class BusPassPayment extends PaymentHandler {
    /**
     * Set on the UI thread by CheckPayChannelTask.onChannelResolved and stays null until then.
     */
    PaymentHandler delegate;

    public BusPassPayment(PaymentListener listener) {
        super(listener);
    }

    @Override
    public void startPayment(FragmentActivity activity, int requestCode) {
        ProgressDialog dialog = ProgressDialog.show(activity, "", activity.getString(ResourceIds.Strings.sds_hisoka_local_checking));
        // requestCode is passed through to the delegate's startPayment, which LNTPayment uses as
        // the container view ID for its fragment.
        CheckPayChannelTask task = new CheckPayChannelTask(this, dialog, activity, requestCode);
        TaskExecutor.executeTask(task);
    }

    @Override
    public void onNewIntent(Intent intent, FragmentActivity activity, PayOrder payOrder) {
        if (delegate != null) {
            delegate.onNewIntent(intent, activity, payOrder);
        }
    }

    @Override
    public boolean isActive() {
        return (delegate != null) ? delegate.isActive() : super.isActive();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
