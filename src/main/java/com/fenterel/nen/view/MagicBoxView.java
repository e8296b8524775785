/*
 * Inflated box with a message text and a copy button; after inflation the button's clicks go to a
 * MagicBoxClickListener that holds this view.
 */
package com.fenterel.nen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.pay.ResourceIds;

public class MagicBoxView extends RelativeLayout {
    private TextView messageView;
    private TextView copyButton;
    /**
     * Package-visible so MagicBoxClickListener can read it; set through setOnOkClickListener.
     */
    OkListener okListener;

    public MagicBoxView(Context context) {
        super(context);
    }

    public MagicBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = (TextView) findViewById(ResourceIds.Ids.message);
        // The layout must contain views with ids message and copy_button, or the listener wiring
        // fails.
        copyButton = (TextView) findViewById(ResourceIds.Ids.copy_button);
        copyButton.setOnClickListener(new MagicBoxClickListener(this));
    }

    public void setOnOkClickListener(OkListener listener) {
        this.okListener = listener;
    }

    public interface OkListener {

    }


}
