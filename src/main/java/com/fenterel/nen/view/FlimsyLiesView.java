/*
 * Overlay that shows plain text, a loading line with animated dots, a custom view inside the
 * content area, or a full view that replaces the content area. The setters switch visibility
 * through setCustomViewVisible and setFullViewVisible before filling their target. The dot
 * animation runs through TextUpdateHandler on the main looper; setLoadingText starts it and
 * setLoadingResult stops it, so setLoadingText must come first.
 */
package com.fenterel.nen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.pay.ResourceIds;

/**
 * 显示浮层
 */
public class FlimsyLiesView extends RelativeLayout {


    private FrameLayout customViewContainer;
    private FrameLayout customFullContainer;
    private TextView closeView;
    private View rootView;
    private View contentView;
    private TextView textView;
    TextView loadingTextView;

    public FlimsyLiesView(Context context) {
        super(context);
    }

    public FlimsyLiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlimsyLiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = findViewById(ResourceIds.Ids.root);
        contentView = findViewById(ResourceIds.Ids.content);
        textView = (TextView) findViewById(ResourceIds.Ids.text);
        loadingTextView = (TextView) findViewById(ResourceIds.Ids.loading_text);
        customViewContainer = (FrameLayout) findViewById(ResourceIds.Ids.custom_view);
        closeView = (TextView) findViewById(ResourceIds.Ids.close);
        customFullContainer = (FrameLayout) findViewById(ResourceIds.Ids.custom_full_view);
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }


    public void setText(String text) {
        setCustomViewVisible(false);
        setFullViewVisible(false);

        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setLoadingText(int resId) {
        setLoadingText(getContext().getString(resId));
    }

    /**
     * Package-visible so TextUpdateHandler can reschedule itself on it; bound to the main looper,
     * so text updates run on the UI thread.
     */
    Handler handler = new TextUpdateHandler(this, Looper.getMainLooper());

    // 加载文字尾部用于显示动画点的占位长度
    static final int loadingSuffixLength = "   ".length();

    public void setLoadingText(String text) {
        setCustomViewVisible(false);
        setFullViewVisible(false);

        loadingTextView.setVisibility(VISIBLE);
        // Three trailing spaces reserve room for the dots; the handler and setLoadingResult both
        // rely on the last three characters being that suffix.
        loadingTextView.setText(text + "   ");

        // Message 1 with arg1 0 starts the dot cycle half a second later.
        Message message = new Message();
        message.what = 1;
        message.arg1 = 0;
        handler.sendMessageDelayed(message, 500);
    }

    public String getLoadingText() {
        return loadingTextView.getText().toString();
    }

    /**
     * Attention: setLoadingText first.
     */
    public void setLoadingResult(boolean successed) {
        // Removing message 1 stops the dot cycle before the suffix is cut off. If setLoadingText
        // was never called and the text has fewer than three characters, the substring call
        // throws.
        handler.removeMessages(1);

        loadingTextView.setText(getLoadingText().substring(0, getLoadingText().length() - loadingSuffixLength));

        int imageRes = successed ? ResourceIds.Drawables.sds_ic_success : ResourceIds.Drawables.sds_ic_failed;
        loadingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageRes, 0);
        // Padding is added only when text remains, so an icon alone stays unpadded.
        if (loadingTextView.getText().length() > 0) {
            loadingTextView.setCompoundDrawablePadding(5);
        }
    }

    public void setView(View view) {
        setCustomViewVisible(true);

        customViewContainer.removeAllViews();
        customViewContainer.addView(view);
    }

    public void setFullView(View view) {
        setFullViewVisible(true);

        customFullContainer.removeAllViews();
        customFullContainer.addView(view);
    }

    /**
     * Overrides View.getRootView to return the inflated child with id root, not the top of the
     * window's view hierarchy.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public void setCloseClickListener(OnClickListener listener) {
        // Attaching a listener also makes the close view visible.
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(listener);
    }

    private void setCustomViewVisible(boolean visible) {
        customViewContainer.setVisibility(visible ? VISIBLE : GONE);
        // Hiding the custom view shows both the plain and the loading text view.
        textView.setVisibility(visible ? GONE : VISIBLE);
        loadingTextView.setVisibility(visible ? GONE : VISIBLE);
    }

    private void setFullViewVisible(boolean visible) {
        customFullContainer.setVisibility(visible ? VISIBLE : GONE);
        // The full view and the normal content area are never shown together.
        contentView.setVisibility(visible ? GONE : VISIBLE);
    }
}
