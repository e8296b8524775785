/*
 * Drives the looping guide animation for MainGuideView. On each pass it hides the success image
 * while the card moves and shows it when the card stops. It then counts the pass and, below the
 * limit, schedules the next one. It reads and updates the view's package-private tipsSuccessView
 * and cycleCount directly.
 */
package com.fenterel.killua.view;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class GuideAnimationListener implements Animation.AnimationListener {

    final MainGuideView guideView;
    
    GuideAnimationListener(MainGuideView view) {
        guideView = view;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        guideView.tipsSuccessView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        guideView.tipsSuccessView.setVisibility(View.VISIBLE);
        // The counter is shared with MainGuideView, and restart() sets it back to 0.
        guideView.cycleCount++;
        // The loop ends once cycleCount reaches 8888: after that pass no restart is posted.
        if (guideView.cycleCount < 8888) {
            // The handler is bound to the main looper, so the restart runs on the UI thread.
            Handler handler = new Handler(guideView.getContext().getMainLooper());
            // After a 1500 ms pause, GuideRestartTask calls startCardAnimation, which attaches a
            // fresh listener and so continues the cycle.
            handler.postDelayed(new GuideRestartTask(this), 1500);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
