/*
 * A RelativeLayout with no added behaviour. The one- and two-argument constructors chain to the
 * three-argument one, passing null attributes and default style 0.
 */
package com.fenterel.killua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KilluaWebView extends RelativeLayout {

    public KilluaWebView(Context context) {
        this(context, null);
    }

    public KilluaWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KilluaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
