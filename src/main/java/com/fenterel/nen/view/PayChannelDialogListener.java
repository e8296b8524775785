/*
 * Handles a choice in the pay channel dialog by telling the hosting context which payment screen
 * to open, then dismisses the dialog in every case.
 */
package com.fenterel.nen.view;

import android.content.Context;
import android.content.DialogInterface;

import com.fenterel.nen.fragment.BaseFragment;
import com.fenterel.nen.net.model.PayChannel;

import java.util.List;

class PayChannelDialogListener implements DialogInterface.OnClickListener {
    final BusPayTitleView titleView;
    final List<PayChannel> items;
    final Context context;

    PayChannelDialogListener(BusPayTitleView busPayTitleView, List<PayChannel> items, Context context) {
        titleView = busPayTitleView;
        this.items = items;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is used as an index into items, so items must be in the order the dialog lists its
        // entries.
        PayChannel payChannel = items.get(which);
        if (context instanceof BaseFragment.OnPayItemListener) {
            // Only two channels map to a pay item; any other channel, such as TAI_ZHOU_TONG, just
            // closes the dialog. A null channel id would throw in the switch.
            switch (payChannel.getPayChannelId()) {
                case LING_NAN_TONG:
                    ((BaseFragment.OnPayItemListener) context).onPayItemSelected(BaseFragment.PayItem.PAY, null, false);
                    break;
                case KA_KA_LIAN:
                    ((BaseFragment.OnPayItemListener) context).onPayItemSelected(BaseFragment.PayItem.KKL_PAY, null, false);
                    break;
                default:
                    break;

            }
        }
        dialog.dismiss();
    }
}
