/*
 * Title view of the payment page. Once inflated, it hands its clicks to TitleClickListener.
 * showPayChannelDialog offers the channels in a single-choice ListDialog.
 */
package com.fenterel.nen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenterel.nen.dialog.ListDialog;
import com.fenterel.nen.net.model.PayChannel;
import com.fenterel.pay.ResourceIds;

import java.util.List;

/**
 * 支付页标题，点击选择支付渠道
 */
public class BusPayTitleView extends LinearLayout {

    public BusPayTitleView(Context context) {
        super(context);
    }

    public BusPayTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only inflation from XML calls onFinishInflate, so a view created in code never gets this
        // listener.
        setOnClickListener(new TitleClickListener(this));
    }

    /**
     * Lists the passes' names, single choice; a pick goes to PayChannelDialogListener.
     */
    public void showPayChannelDialog(Context context, List<PayChannel> payChannels) {
        // names[i] matches payChannels.get(i), so the listener can map a picked position back to
        // its channel.
        CharSequence[] names = new CharSequence[payChannels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = payChannels.get(i).getName();
        }
        // Checked item -1 opens the list with nothing selected.
        new ListDialog.Builder(context)
                .setTitle(ResourceIds.Strings.sds_chose_bus_dialog_title)
                .setTips(ResourceIds.Strings.sds_chose_bus_dialog_tips)
                .setSingleChoiceItems(names, -1, new PayChannelDialogListener(this, payChannels, context))
                .create().show();
    }
}
