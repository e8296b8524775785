/*
 * Lists OrderItem rows, each showing time, money and a label for its trade type. It reuses rows
 * through a view holder so views are looked up only when a row is inflated.
 */
package com.fenterel.killua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenterel.killua.R;
import com.fenterel.killua.net.model.OrderItem;
import com.fenterel.killua.net.model.enums.TradeType;

import java.util.List;

public class OrderAdapter extends ArrayAdapter<OrderItem> {
    private String payLabel;
    private String chargeLabel;

    /**
     * Both labels are read once here instead of on every getView call.
     */
    public OrderAdapter(Context context, List<OrderItem> items) {
        super(context, R.layout.query_result_order_item, items);

        payLabel = context.getString(R.string.query_result_order_action_pay);
        chargeLabel = context
                .getString(R.string.query_result_order_action_charge);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only new rows inflate the layout and look up their views; reused rows take the holder
        // stored in their tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.query_result_order_item,
                    parent, false);

            OrderViewHolder holder = new OrderViewHolder();

            holder.timeView = (TextView) convertView
                    .findViewById(R.id.order_time);
            holder.moneyView = (TextView) convertView
                    .findViewById(R.id.order_money);
            holder.tradeTypeView = (TextView) convertView
                    .findViewById(R.id.order_trade_type);
            convertView.setTag(holder);
        }

        OrderItem item = getItem(position);
        OrderViewHolder holder = (OrderViewHolder) convertView.getTag();

        holder.timeView.setText(item.getTime());
        holder.moneyView.setText(item.getMoney());
        // Only CHARGE shows the charge label; every other trade type shows the pay label.
        holder.tradeTypeView
                .setText(item.getTradeType() == TradeType.CHARGE ? chargeLabel
                        : payLabel);

        return convertView;
    }

    /**
     * Caches the three text views of one row so rebinding needs no findViewById.
     */
    private static class OrderViewHolder {
        public TextView timeView;
        public TextView moneyView;
        public TextView tradeTypeView;
    }
}
