/*
 * Payment failure panel showing a reason line and a close button whose clicks reach the registered
 * CloseListener through PayFailedClickListener.
 */
package com.fenterel.nen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.pay.ResourceIds;

/**
 * 支付失败界面。
 */
public class PayFailedView extends RelativeLayout {
    private TextView reasonView;
    CloseListener closeListener;

    public PayFailedView(Context context) {
        super(context);
    }

    public PayFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayFailedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain views with ids failed_reason and close.
        reasonView = (TextView) findViewById(ResourceIds.Ids.failed_reason);
        findViewById(ResourceIds.Ids.close).setOnClickListener(new PayFailedClickListener(this));
    }

    public void setReason(String reason) {
        // A null or empty reason is replaced by the default text, so the prefix format string
        // receives that text instead.
        if (TextUtils.isEmpty(reason)) {
            reason = getContext().getString(ResourceIds.Strings.sds_pay_failed_reason_default);
        }
        // The prefix resource is a format string into which the reason is inserted as its
        // argument.
        reason = getContext().getString(ResourceIds.Strings.sds_pay_failed_reason_prefix, reason);
        reasonView.setText(reason);
    }

    public void setOnCloseClickListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface CloseListener {
        void onClose();
    }


}
