/*
 * Posted after a delay by PayAnimationListener; replays the card tip animation of that listener's
 * PayView.
 */
package com.fenterel.nen.view;

class RestartAnimationTask implements Runnable {
    final PayAnimationListener listener;

    RestartAnimationTask(PayAnimationListener payAnimationListener) {
        listener = payAnimationListener;
    }

    @Override
    public void run() {
        listener.payView.startTipAnimation();
    }
}
