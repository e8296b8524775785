/*
 * Shows a card query result: balance with a unit suffix, card name, card number and a list of
 * orders. onFinishInflate looks up the child views. showResult then fills them from a
 * ProductCatalog and sets a new OrderAdapter on the list, so showResult must not run before
 * inflation finishes.
 */
package com.fenterel.killua.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.killua.R;
import com.fenterel.killua.adapter.OrderAdapter;
import com.fenterel.killua.net.model.ProductCatalog;

public class QueryResultView extends RelativeLayout {

    private TextView balanceView;
    private TextView cardNameView;
    private TextView cardNumberView;

    private ListView orderList;

    public QueryResultView(Context context) {
        super(context);
    }

    public QueryResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueryResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        balanceView = (TextView) findViewById(R.id.result_balance);
        cardNameView = (TextView) findViewById(R.id.result_card_name);
        cardNumberView = (TextView) findViewById(R.id.result_card_number);
        orderList = (ListView) findViewById(R.id.payment_order_list);
    }

    /**
     * result must be non-null. If getOrders() is null, the adapter is left unchanged and any
     * previous orders stay visible.
     */
    public void showResult(ProductCatalog result) {
        // The unit string is appended after a space even when the balance is empty, giving " "
        // plus the unit.
        balanceView.setText(formatBalance(result.getBalance()) + " " + getContext().getString(R.string.query_result_unit));
        cardNameView.setText(result.getCardName());
        cardNumberView.setText(result.getCardNumber());
        
        if (null != result.getOrders()) {
            // A new adapter is made on every call, replacing the old order list rather than
            // merging into it.
            OrderAdapter adapter = new OrderAdapter(getContext(), result.getOrders());
            orderList.setAdapter(adapter);
        }
    }

    /**
     * Null or empty input returns "". Otherwise the text is split two characters from its end and
     * the two pieces are joined again.
     */
    private String formatBalance(String rawResult) {
        String result = "";
        if (!TextUtils.isEmpty(rawResult)) {
            int len = rawResult.length();
            result = rawResult.substring(0, len - 2) + rawResult.substring(len - 2);
        }

        return result;
    }
}
