/*
 * A Q-coin top-up form with account number and count fields, a money display and a next button,
 * bound to its children in onFinishInflate. Text watchers and the next-click helper share this
 * view's package-private fields. updateNextButtonState lets the button be clicked only while both
 * fields hold text. getCount turns the count text into a number, with -1 meaning nothing usable.
 */
package com.fenterel.killua.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.killua.R;

public class QQChargeView extends RelativeLayout {

    /**
     * Package-private so the text watchers and QQChargeNextClickListener can read them.
     */
    EditText numberInput, countInput;
    private TextView moneyView;
    private TextView nextButton;

    OnCountChangedListener countChangedListener;
    /**
     * May be null; QQChargeNextClickListener checks before calling it.
     */
    OnChargeConfirmListener nextClickListener;

    public QQChargeView(Context context) {
        this(context, null);
    }

    public QQChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QQChargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        countChangedListener = listener;
    }

    public void setOnClickNextListener(OnChargeConfirmListener listener) {
        nextClickListener = listener;
    }

    /**
     * Returns -1 when the field is empty or cannot be parsed as an int, for example "abc" or a
     * value beyond int range such as "99999999999". "12" gives 12.
     */
    public int getCount() {
        int result = -1;
        String countStr = countInput.getText().toString();
        if (!TextUtils.isEmpty(countStr)) {
            try {
                result = Integer.valueOf(countStr);
            } catch (NumberFormatException e) {
                // The parse failure is only logged; result keeps its -1 default.
                DebugUtils.logException(e);
            }
        }
        return result;
    }

    public synchronized void setMoney(String money) {
        moneyView.setText(money);
    }

    /**
     * For example, number "12345" with an empty count leaves the button non-clickable. Filling the
     * count too makes it clickable.
     */
    final void updateNextButtonState() {
        if (TextUtils.isEmpty(numberInput.getText().toString())
                || TextUtils.isEmpty(countInput.getText().toString())) {
            nextButton.setClickable(false);
        } else {
            nextButton.setClickable(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        numberInput = (EditText) findViewById(R.id.charge_number_input);
        countInput = (EditText) findViewById(R.id.charge_count_input);
        moneyView = (TextView) findViewById(R.id.charge_money_select);
        nextButton = (TextView) findViewById(R.id.button_next);

        numberInput.addTextChangedListener(new QQNumberTextWatcher(this));
        countInput.addTextChangedListener(new QQCountTextWatcher(this));
        nextButton.setOnClickListener(new QQChargeNextClickListener(this));

        // Must come after setOnClickListener, which sets the button clickable, so the initial
        // state follows the still-empty fields.
        updateNextButtonState();

    }

    public interface OnCountChangedListener {
        void onCountChanged(String count);
    }

    public interface OnChargeConfirmListener {
        void onConfirm(String number, String count);
    }

}
