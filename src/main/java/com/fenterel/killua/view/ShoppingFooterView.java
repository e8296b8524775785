/*
 * Footer whose text comes from a string resource and has one clickable stretch, the fixed marker
 * text inside it. onFinishInflate finds the marker's first occurrence and passes that range, with
 * one listener for the marker and one for the footer text, to SpanUtils.setClickableSpan.
 */
package com.fenterel.killua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.SpanUtils;
import com.fenterel.killua.R;

public class ShoppingFooterView extends LinearLayout {

    public ShoppingFooterView(Context context) {
        super(context);
    }

    public ShoppingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        TextView mText = (TextView)findViewById(R.id.shopping_footer_text);
        String text = getContext().getString(R.string.shopping_wish_goods_text);
        String wantText = "点我";
        int wantTextIndex = text.indexOf(wantText);
        SpanUtils.setClickableSpan(mText, text, wantTextIndex,
                wantTextIndex + wantText.length(),
                new WishLinkClickListener(this), new FooterTextClickListener(this));
    }
}
