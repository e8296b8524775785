/*
 * Animates the dots of FlimsyLiesView's loading text on the main looper: each message 1 rewrites
 * the three-character suffix and posts the next message half a second later, until
 * setLoadingResult removes them.
 */
package com.fenterel.nen.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TextUpdateHandler extends Handler {
    final FlimsyLiesView liesView;

    TextUpdateHandler(FlimsyLiesView flimsyLiesView, Looper mainLooper) {
        super(mainLooper);
        this.liesView = flimsyLiesView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 依次把尾部空格替换为点，满3个后复位。
                int times = msg.arg1;
                int length = liesView.getLoadingText().length();
                StringBuilder originName = new StringBuilder(liesView.getLoadingText());
                // Example for "Wait   ": arg1 values 0, 1 and 2 give "Wait.  ", "Wait.. " and
                // "Wait...", and arg1 3 restores "Wait   " and restarts at 0, a two-second cycle.
                if (times == 3) {
                    CharSequence name = originName.replace(length - FlimsyLiesView.loadingSuffixLength, length, "   ");
                    liesView.loadingTextView.setText(name.toString());
                    times = 0;
                } else {
                    CharSequence name = originName.replace(
                            length - FlimsyLiesView.loadingSuffixLength + times,
                            length - FlimsyLiesView.loadingSuffixLength + 1 + times, ".");
                    liesView.loadingTextView.setText(name.toString());
                    times++;
                }
                Message message = new Message();
                message.what = 1;
                message.arg1 = times;
                // Rescheduling through the view's handler lets removeMessages(1) there stop the
                // chain.
                liesView.handler.sendMessageDelayed(message, 500);
                break;
            default:
                break;
        }
    }
}
