package com.fenterel.nen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.view.PayFailedView;

/**
 * Failure screen. Its balance, order and channel are filled by PayResultFragment in onAttach,
 * before this view is built.
 */
public class PayFailedFragment extends PayResultFragment implements PayFailedView.CloseListener {

    private PayFailedView payFailedView;


    /**
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        payFailedView = (PayFailedView) inflater.inflate(ResourceIds.Layouts.sds_fragment_pay_failed, null);
        payFailedView.setOnCloseClickListener(this);
        ImageView payLogo = (ImageView) payFailedView.findViewById(ResourceIds.Ids.sdk_pay_logo);
        TextView titleTV = (TextView) payFailedView.findViewById(ResourceIds.Ids.pay_title_text);
        // KA_KA_LIAN shows the bank-pay title and hides the pay logo. Other channels keep the
        // layout defaults.
        switch (channelId) {
            case KA_KA_LIAN:
                titleTV.setText(ResourceIds.Strings.sds_bank_pay_title);
                payLogo.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Without an order, the layout's default reason text stays.
        if (payOrder != null) payFailedView.setReason(payOrder.responseMessage);
        return payFailedView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClose() {
        // Closing ends the whole host activity, not just this fragment.
        getActivity().finish();
    }
}
