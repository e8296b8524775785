/*
 * Shares navigation between the payment screens: each one picks up its host activity as an
 * OnPayItemListener and wires any help button to ask that listener for the help-center screen.
 * Subclasses inherit the listener field, which HelpClickListener reads, and PayItem maps each
 * screen key to the fragment class a host can build.
 */
package com.fenterel.nen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.net.model.PayOrder;

public class BaseFragment extends Fragment {
    /**
     * Null until onActivityCreated finds a host activity that implements the interface, and stays
     * null otherwise, so help taps then do nothing.
     */
    OnPayItemListener listener;

    public enum PayItem {
        HELP_CENTER(HelpCenterFragment.class),
        PAY(LNTPayFragment.class),
        PAY_FAILED(PayFailedFragment.class),
        PAY_RESULT(PayResultFragment.class),
        PAY_SUCCESS(PaySuccessFragment.class),
        KKL_PAY(BaseFragment.class),;

        private final Class<? extends Fragment> fragment;

        PayItem(Class<? extends Fragment> clazz) {
            fragment = clazz;
        }

        public Class<? extends Fragment> getFragment() {
            return fragment;
        }
    }

    public interface OnPayItemListener {
        void onPayItemSelected(PayItem item, Bundle args, boolean addToBackStack);
    }

    public interface OnPaymentListener {
        void onPayment(PayOrder orderResult);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof OnPayItemListener) {
            listener = (OnPayItemListener) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layouts without a help view are allowed; the click handler is attached only when the
        // view is found.
        View help = view.findViewById(ResourceIds.Ids.help_center);
        if (help != null) {
            help.setOnClickListener(new HelpClickListener(this));
        }
    }
}
