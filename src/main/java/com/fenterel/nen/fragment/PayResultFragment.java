/*
 * Reads the balance, order and channel from the fragment arguments in onAttach, which runs before
 * onCreateView, so the result screens that extend it can use these fields when building their
 * views.
 */
package com.fenterel.nen.fragment;

import android.app.Activity;

import com.fenterel.nen.args.PayArgs;
import com.fenterel.nen.model.PayChannelOrderImpl;
import com.fenterel.nen.net.model.enums.PayChannelId;

public class PayResultFragment extends BaseFragment {
    protected String balance;
    protected PayChannelOrderImpl payOrder;
    protected PayChannelId channelId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        balance = PayArgs.getBalance(getArguments());
        payOrder = PayArgs.getPayChannelOrder(getArguments());
        channelId = PayArgs.getPayChannelId(getArguments());
    }
}
