/*
 * Renders one payment-history entry as labelled text lines. Label strings are read from resources
 * once in onFinishInflate, before the child views are bound, and each shown value is its label
 * followed by the model field. showItem formats the amount as points or as a price depending on
 * payment type, prints the creation time, and shows either the recharge-number block or the
 * contact block according to the product type.
 */
package com.fenterel.killua.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.killua.R;
import com.fenterel.killua.net.model.PaymentHistoryItemModel;
import com.fenterel.nen.api.model.PaymentType;
import com.fenterel.nen.util.PriceFormatter;

import java.text.SimpleDateFormat;

public class PaymentHistoryItemView extends LinearLayout {
    /**
     * Formats the model's long createdTime as milliseconds since the epoch, using a 24-hour clock.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TextView goodsName;
    private TextView goodsPrice;
    private TextView orderIdText;
    private TextView timeText;
    private TextView chargeNumberText;
    private TextView contactNameText;
    private TextView contactPhoneText;
    private TextView contactAddressText;

    private String goodsNameTitle;
    private String orderIdTitle;
    private String timeTitle;
    private String chargeNumberTitle;
    private String contactNameTitle;
    private String contactPhoneTitle;
    private String contactAddressTitle;
    private View chargeInfoContainer;
    private View contactInfoContainer;

    public PaymentHistoryItemView(Context context) {
        super(context);
    }

    public PaymentHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        loadTitles();
        this.goodsName = (TextView) findViewById(R.id.goods_name);
        this.goodsPrice = (TextView) findViewById(R.id.goods_price);
        this.orderIdText = (TextView) findViewById(R.id.order_id);
        this.timeText = (TextView) findViewById(R.id.time);
        this.chargeInfoContainer = findViewById(R.id.charge_info_container);
        this.contactInfoContainer = findViewById(R.id.contact_info_container);
        // The charge and contact fields are looked up inside their own containers, whose
        // visibility showItem toggles as a unit.
        this.chargeNumberText = (TextView) chargeInfoContainer.findViewById(R.id.charge_number);
        this.contactNameText = (TextView) contactInfoContainer.findViewById(R.id.contact_name);
        this.contactPhoneText = (TextView) contactInfoContainer.findViewById(R.id.contact_phone);
        this.contactAddressText = (TextView) contactInfoContainer.findViewById(R.id.contact_address);
    }

    private void loadTitles() {
        goodsNameTitle = getTitle(R.string.goods_name_title);
        orderIdTitle = getTitle(R.string.order_id_title);
        timeTitle = getTitle(R.string.time_title);
        chargeNumberTitle = getTitle(R.string.charge_number_title);
        contactNameTitle = getTitle(R.string.contact_name_title);
        contactPhoneTitle = getTitle(R.string.contact_phone_title);
        contactAddressTitle = getTitle(R.string.contact_address_title);
    }

    private String getTitle(int titleId) {
        return getContext().getString(titleId);
    }

    public void showItem(PaymentHistoryItemModel model) {
        // A null model leaves the view showing whatever it showed before.
        if(model != null) {
            goodsName.setText(goodsNameTitle + model.productName);
            // SDS_POINT amounts are the raw amount text followed by the point-unit string, so
            // "100" becomes "100" plus that unit; every other payment type goes through
            // PriceFormatter.
            String orderAmount = model.paymentType == PaymentType.SDS_POINT ?
                    (model.orderAmount + getTitle(R.string.point_unit)) :
                    PriceFormatter.format(getContext(), model.orderAmount);
            goodsPrice.setText(orderAmount);
            orderIdText.setText(orderIdTitle + model.orderId);
            timeText.setText(timeTitle + DATE_FORMAT.format(model.createdTime));
            // Each branch sets both containers, so the result does not depend on an earlier call;
            // productType must be non-null, since a switch on a null enum throws
            // NullPointerException.
            switch (model.productType) {
                case RECHARGE_PRO:
                    contactInfoContainer.setVisibility(GONE);
                    chargeInfoContainer.setVisibility(VISIBLE);
                    chargeNumberText.setText(chargeNumberTitle + model.rechargeNumber);
                    break;
                case COMMON_PRO:
                    contactInfoContainer.setVisibility(VISIBLE);
                    chargeInfoContainer.setVisibility(GONE);
                    contactNameText.setText(contactNameTitle + model.receiver);
                    contactPhoneText.setText(contactPhoneTitle + model.mobilePhone);
                    contactAddressText.setText(contactAddressTitle + model.receiverAddress);
                    break;
            }
        }
    }
}
