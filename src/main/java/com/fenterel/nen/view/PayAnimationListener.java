/*
 * Drives the repeating card tip animation of a PayView: the success tip is hidden while the card
 * moves and shown when it stops. Each finished run schedules RestartAnimationTask 1.5 seconds
 * later on the main looper.
 */
package com.fenterel.nen.view;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class PayAnimationListener implements Animation.AnimationListener {
    final PayView payView;

    PayAnimationListener(PayView payView) {
        this.payView = payView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        payView.tipsSuccess.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        payView.tipsSuccess.setVisibility(View.VISIBLE);
        payView.animationCount++;
        // Stops rescheduling once 8888 runs have finished; PayView.resetTips sets the count back
        // to 0.
        if (payView.animationCount < 8888) {
            Handler handler = new Handler(payView.getContext().getMainLooper());
            handler.postDelayed(new RestartAnimationTask(this), 1500);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
