/*
 * Payment success panel that fills partner, product, order id and amount from an OrderDetail, and
 * shows a balance row only when a remaining amount can be formatted. Amounts go through
 * PriceFormatter, and the close button reaches the registered CloseListener through
 * PaySuccessClickListener.
 */
package com.fenterel.nen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.model.OrderDetail;
import com.fenterel.nen.utils.PriceFormatter;

/**
 * 缴费成功
 */
public class PaySuccessView extends RelativeLayout {
    private TextView partnerNameView;
    private TextView productNameView;
    private TextView orderIdView;
    private TextView moneyView;
    private TextView balanceView;
    private View balanceContent;
    CloseListener closeListener;

    public PaySuccessView(Context context) {
        super(context);
    }

    public PaySuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaySuccessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must provide all these ids; a missing one leaves a null field that bind or
        // the click wiring would then dereference.
        balanceContent = findViewById(ResourceIds.Ids.balance_content);
        partnerNameView = (TextView) findViewById(ResourceIds.Ids.partner_name);
        productNameView = (TextView) findViewById(ResourceIds.Ids.product_name);
        orderIdView = (TextView) findViewById(ResourceIds.Ids.order_id);
        moneyView = (TextView) findViewById(ResourceIds.Ids.money);
        balanceView = (TextView) findViewById(ResourceIds.Ids.balance);
        findViewById(ResourceIds.Ids.close).setOnClickListener(new PaySuccessClickListener(this));
    }

    public void bind(OrderDetail orderDetail, String leftPayAmount) {
        // A null order leaves every field, including the balance row, as it was.
        if (orderDetail != null) {
            partnerNameView.setText(orderDetail.getPartnerName());
            productNameView.setText(orderDetail.getProductName());
            orderIdView.setText(orderDetail.getOrderId());
            // The order's money is passed unchanged to PriceFormatter, which treats it as cents.
            moneyView.setText(PriceFormatter.formatPrice(getContext(), orderDetail.getMoney()));
            // formatPrice turns null, empty or non-numeric input into an empty string, so such a
            // balance hides the row; for example "1500" shows as "15" plus the unit.
            leftPayAmount = PriceFormatter.formatPrice(getContext(), leftPayAmount);
            if (!TextUtils.isEmpty(leftPayAmount)) {
                balanceContent.setVisibility(View.VISIBLE);
                balanceView.setText(leftPayAmount);
            } else {
                balanceContent.setVisibility(View.GONE);
            }
        }
    }

    public void setOnCloseClickListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }


}
