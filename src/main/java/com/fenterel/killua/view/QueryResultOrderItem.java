/*
 * A RelativeLayout row with no added behaviour. Each constructor passes straight to the matching
 * superclass constructor.
 */
package com.fenterel.killua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QueryResultOrderItem extends RelativeLayout {

    public QueryResultOrderItem(Context context) {
        super(context);
    }

    public QueryResultOrderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueryResultOrderItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
