/*
 * Builds the success screen: it inflates the success view, binds the order and balance, and adapts
 * the header to the payment channel, while the close button finishes the host activity.
 */
package com.fenterel.nen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.view.PaySuccessView;

/**
 * Success screen. It shows the order and balance that PayResultFragment read in onAttach.
 */
public class PaySuccessFragment extends PayResultFragment implements PaySuccessView.CloseListener {
    /**
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PaySuccessView view = (PaySuccessView) inflater.inflate(ResourceIds.Layouts.sds_fragment_pay_success, null);
        view.setOnCloseClickListener(this);
        view.bind(payOrder, balance);


        ImageView payLogo = (ImageView) view.findViewById(ResourceIds.Ids.sdk_pay_logo);
        TextView titleTV = (TextView) view.findViewById(ResourceIds.Ids.pay_title_text);
        // channelId must be non-null here, since switching on a null enum throws
        // NullPointerException. For KA_KA_LIAN the bank-pay title replaces the default, and the
        // logo and balance block are hidden; every other channel keeps the layout as inflated.
        switch (channelId) {
            case KA_KA_LIAN:
                titleTV.setText(ResourceIds.Strings.sds_bank_pay_title);
                payLogo.setVisibility(View.GONE);
                view.findViewById(ResourceIds.Ids.balance_content).setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Needs the fragment to be attached, because getActivity() returns null otherwise.
     */
    @Override
    public void onClose() {
        getActivity().finish();
    }
}
