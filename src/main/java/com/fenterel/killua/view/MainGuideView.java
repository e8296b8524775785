/*
 * A guide panel that inflates its own layout, shows a tips text taken from an XML attribute, and
 * loops a card animation. startCardAnimation attaches a GuideAnimationListener, whose end callback
 * posts a GuideRestartTask, which calls startCardAnimation again. The view shares cycleCount and
 * tipsSuccessView with that listener so it can count passes and toggle the success image.
 * Help-center clicks go through MainGuideClickListener to the registered
 * OnHelpCenterClickListener. Child views are looked up in onFinishInflate, so the animation
 * methods work only after it has run.
 */
package com.fenterel.killua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.killua.R;

public class MainGuideView extends FrameLayout {

    private String tipsContent;
    private TextView tipsTextView;
    private TextView helpCenterView;
    private ImageView tipsCardView;
    private ImageView tipsPhoneView;
    /**
     * Package-private so GuideAnimationListener can hide it at animation start and show it at the
     * end.
     */
    ImageView tipsSuccessView;
    
    /**
     * Number of finished animation passes; the listener stops restarting at 8888, and restart()
     * resets it.
     */
    int cycleCount = 0;

    /**
     * May stay null; MainGuideClickListener checks for null before calling it.
     */
    OnHelpCenterClickListener helpCenterListener;

    public MainGuideView(Context context) {
        this(context, null);
        // Built in code, not inflated, so nothing else calls onFinishInflate to look up the children.
        onFinishInflate();
    }

    public MainGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tips text is read before inflating and only applied in onFinishInflate, once
        // tips_text can be found.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MainGuideView);
        tipsContent = ta.getString(R.styleable.MainGuideView_tips);
        ta.recycle();

        // Attaches the main_guide children to this view, so onFinishInflate can look them up with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.main_guide, this, true);
    }

    public void setOnClickHelpCenterListener(OnHelpCenterClickListener listener) {
        helpCenterListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        helpCenterView = (TextView) findViewById(R.id.help_center);
        tipsCardView = (ImageView) findViewById(R.id.tips_card);
        tipsPhoneView = (ImageView) findViewById(R.id.tips_phone);
        tipsSuccessView = (ImageView) findViewById(R.id.tips_success);

        tipsTextView = (TextView) findViewById(R.id.tips_text);
        tipsTextView.setText(tipsContent);

        helpCenterView.setOnClickListener(new MainGuideClickListener(this));
    }
    
    /**
     * Resets the pass counter first, so a loop that had reached its limit runs again from zero.
     */
    public void restart() {
        cycleCount = 0;
        startCardAnimation();
    }

    /**
     * Package-private and final because GuideRestartTask calls it to start each new pass.
     */
    final void startCardAnimation() {
        // Makes the card visible again before animating it.
        tipsCardView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.guide_card);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each pass gets its own listener; the counter state lives in the view, not the listener.
        animation.setAnimationListener(new GuideAnimationListener(this));
        tipsCardView.startAnimation(animation);

    }

    /**
     * Callback for taps on the help-center text.
     */
    public interface OnHelpCenterClickListener {
        void onHelpCenterClick();
    }

}
