/*
 * Layout-inflated panel with a coupon code field and an OK button. After inflation it looks both
 * up by id and wires the button to pass the field's current text to the listener registered
 * through setOnOkClickListener.
 */
package com.fenterel.nen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fenterel.pay.ResourceIds;

/**
 * 代金券输入界面
 */
public class CouponInputView extends RelativeLayout {
    EditText couponInput;
    OkListener okListener;

    public CouponInputView(Context context) {
        super(context);
    }

    public CouponInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain views with ids coupon and ok, or the lookups and the
        // click wiring fail.
        couponInput = (EditText) findViewById(ResourceIds.Ids.coupon);

        findViewById(ResourceIds.Ids.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored; the text is passed as typed,
                // untrimmed and possibly empty.
                if (okListener != null) {
                    okListener.onOk(couponInput.getText().toString());
                }
            }
        });
    }

    public void setOnOkClickListener(OkListener listener) {
        this.okListener = listener;
    }

    public interface OkListener {
        /**
         * 确定使用代金券
         *
         * @param couponCode 用户输入的代金券码，可能为空
         */
        void onOk(String couponCode);

    }


}
