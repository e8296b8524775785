/*
 * A board tile that shows an icon and a text label, both set from XML attributes. The constructor
 * reads the attributes into fields and inflates shopping_board_item into this frame.
 * onFinishInflate then looks up the image and text children and applies the stored values. The
 * fields exist because the attributes can only be read in the constructor, while the child views
 * are looked up and filled in onFinishInflate. The one- and two-argument constructors chain to the
 * three-argument one with null attributes and style 0.
 */
package com.fenterel.killua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.killua.R;

public class ShoppingBoardItem extends FrameLayout {

    private String text;
    private Drawable icon;

    private ImageView iconView;
    private TextView textView;

    public ShoppingBoardItem(Context context) {
        this(context, null);
    }

    public ShoppingBoardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingBoardItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With null attributes, as from the shorter constructors, neither value is found, so icon
        // and text stay null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShoppingBoardItem);
        icon = ta.getDrawable(R.styleable.ShoppingBoardItem_item_icon);
        text = ta.getString(R.styleable.ShoppingBoardItem_item_text);
        // Recycled right after the two reads; the TypedArray is not used again.
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.shopping_board_item, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.board_item_icon);
        iconView.setImageDrawable(icon);
        textView = (TextView) findViewById(R.id.board_item_text);
        textView.setText(text);
    }

}
