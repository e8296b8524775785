/*
 * Form for entering a receiver's name, phone and address before buying a product. After inflation
 * it binds its child views, pre-fills the three inputs from ContactInfoStore, and enables the next
 * button only while all three pass validation; a shared text watcher and a click listener, both
 * given this view, are attached last. showProduct fills the product name and a price line whose
 * title and value depend on the payment type, and the getters return whatever the inputs currently
 * hold.
 */
package com.fenterel.killua.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.app.GlobalContext;
import com.fenterel.base.utils.PhoneUtils;
import com.fenterel.killua.R;
import com.fenterel.killua.ContactInfoStore;
import com.fenterel.killua.net.model.EntityProductModel;
import com.fenterel.nen.api.model.PaymentType;
import com.fenterel.nen.util.PriceFormatter;

public class ReceivingInformationView extends LinearLayout {

    private TextView goodsName;
    private TextView goodsPrice;
    private TextView goodsPriceTitle;
    EditText contactNameInput;
    EditText contactPhoneInput;
    EditText contactAddressInput;
    private Button nextButton;

    OnClickNextListener clickNextListener;

    public ReceivingInformationView(Context context) {
        super(context);
    }

    public ReceivingInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnClickNextListener{
        void onClickNext(String name, String mobilePhone, String address);
    }
    public void setOnClickNextListener(OnClickNextListener listener) {
        this.clickNextListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.goodsName = (TextView) findViewById(R.id.goods_name);
        this.goodsPrice = (TextView) findViewById(R.id.goods_price);
        this.goodsPriceTitle = (TextView) findViewById(R.id.goods_price_title);
        this.contactNameInput = (EditText) findViewById(R.id.contact_name_input);
        this.contactPhoneInput = (EditText) findViewById(R.id.contact_phone_input);
        this.contactAddressInput = (EditText) findViewById(R.id.contact_address_input);
        this.nextButton = (Button) findViewById(R.id.button_next);
        // Pre-filling happens before addListeners, so setting this text does not notify the
        // watcher.
        contactNameInput.setText(ContactInfoStore.getContactName());
        contactPhoneInput.setText(ContactInfoStore.getContactPhone());
        contactAddressInput.setText(ContactInfoStore.getContactAddress());
        // Saved details may already be valid, so the button state is computed once here rather
        // than waiting for the first edit.
        refreshNextButtonState();
        addListeners();
    }

    private void addListeners() {
        ContactTextWatcher contactChangeTextWatcher = new ContactTextWatcher(this);
        contactNameInput.addTextChangedListener(contactChangeTextWatcher);
        contactPhoneInput.addTextChangedListener(contactChangeTextWatcher);
        contactAddressInput.addTextChangedListener(contactChangeTextWatcher);
        nextButton.setOnClickListener(new NextButtonClickListener(this));
    }

    public void showProduct(PaymentType paymentType, EntityProductModel productModel) {
        goodsName.setText(productModel.productName);
        // Only BUS_PASS and SDS_POINT change the price line; any other payment type leaves the
        // title and price as they were. productModel must be non-null.
        switch (paymentType) {
            case BUS_PASS:
                goodsPriceTitle.setText(getResources().getString(R.string.price_rmb_title));
                goodsPrice.setText(PriceFormatter.format(GlobalContext.getContext(), productModel.sellingPrice));
                break;
            case SDS_POINT:
                goodsPriceTitle.setText(getResources().getString(R.string.price_point_title));
                // Points are shown as the raw sellingScore string, with no price formatting.
                goodsPrice.setText(productModel.sellingScore+"");
                break;
        }
    }

    public String getContactName() {
        return contactNameInput.getText().toString();
    }

    public String getContactPhone() {
        return contactPhoneInput.getText().toString();
    }

    public String getContactAddress() {
        return contactAddressInput.getText().toString();
    }

    private boolean isInputValid() {
        // TextUtils.isEmpty rejects only null or zero-length text, so a name or address of just
        // spaces passes; the phone rule is left to PhoneUtils.isValidPhoneNumber.
        return !TextUtils.isEmpty(contactNameInput.getText()) &&
                !TextUtils.isEmpty(contactAddressInput.getText()) &&
                PhoneUtils.isValidPhoneNumber(contactPhoneInput.getText().toString());
    }

    /**
     * Package-visible; it reads nextButton and the inputs, so it must not run before
     * onFinishInflate has bound them.
     */
    final void refreshNextButtonState() {
        if(isInputValid()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }
}
