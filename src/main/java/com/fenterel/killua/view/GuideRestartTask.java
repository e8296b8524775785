/*
 * Runnable that GuideAnimationListener posts after each pass; it reaches the guide view through
 * that listener and starts the card animation again.
 */
package com.fenterel.killua.view;

class GuideRestartTask implements Runnable {

    final GuideAnimationListener listener;
    
    GuideRestartTask(GuideAnimationListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.guideView.startCardAnimation();
    }

}
