/*
 * A phone top-up form with a number field, a money selector and a next button, bound to its
 * children in onFinishInflate. The helper listeners PhoneChargeMoneyClickListener and
 * PhoneChargeNextClickListener reach into this view's package-private fields, so callers'
 * listeners are looked up at event time. PhoneNumberTextWatcher gets the same access to the number
 * field. Both actions start non-clickable. setActionsClickable, setMoney and getPhoneNumber need
 * the children, so they may only be called after inflation.
 */
package com.fenterel.killua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.killua.R;

public class PhoneChargeView extends RelativeLayout {

    /**
     * Package-private so PhoneChargeNextClickListener can read the entered number.
     */
    EditText numberInput;
    private TextView moneyView;
    private TextView nextButton;

    /**
     * Set here; this view never reads it itself, but it is package-visible to
     * PhoneNumberTextWatcher.
     */
    OnNumberChangedListener numberChangedListener;
    OnMoneyClickListener moneyClickListener;
    OnNextClickListener nextClickListener;

    public PhoneChargeView(Context context) {
        this(context, null);
    }

    public PhoneChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneChargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        numberChangedListener = listener;
    }

    public void setOnClickMoneyListener(OnMoneyClickListener listener) {
        moneyClickListener = listener;
    }

    public void setOnClickNextListener(OnNextClickListener listener) {
        nextClickListener = listener;
    }

    /**
     * Toggles both actions together; the children must already be looked up, or this throws.
     */
    public void setActionsClickable(boolean clickable) {
        moneyView.setClickable(clickable);
        nextButton.setClickable(clickable);
    }

    public void setMoney(String money) {
        moneyView.setText(money);
    }

    public String getPhoneNumber() {
        return numberInput.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        numberInput = (EditText) findViewById(R.id.charge_number_input);
        moneyView = (TextView) findViewById(R.id.charge_money_select);
        nextButton = (TextView) findViewById(R.id.button_next);

        // The watcher gets this view, so it can reach the number field and the listener fields.
        numberInput.addTextChangedListener(new PhoneNumberTextWatcher(this));
        moneyView.setOnClickListener(new PhoneChargeMoneyClickListener(this));
        nextButton.setOnClickListener(new PhoneChargeNextClickListener(this));

        // Has to run after setOnClickListener, which makes a view clickable; done earlier, the two
        // actions would start enabled.
        setActionsClickable(false);

    }

    public interface OnNumberChangedListener {
        void onNumberChanged(String number);
    }

    public interface OnMoneyClickListener {
        void onMoneyClick();
    }

    public interface OnNextClickListener {
        void onNextClick(String number);
    }

}
