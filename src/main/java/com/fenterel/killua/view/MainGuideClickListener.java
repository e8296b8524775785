/*
 * Passes clicks on the help-center text to the listener registered on MainGuideView. The listener
 * is read at click time, so setting it later still works, and nothing happens when none is set.
 */
package com.fenterel.killua.view;

import android.view.View;

class MainGuideClickListener implements View.OnClickListener {

    final MainGuideView guideView;
    
    MainGuideClickListener(MainGuideView view) {
        guideView = view;
    }
    
    @Override
    public void onClick(View v) {
        if (null != guideView.helpCenterListener) {
            guideView.helpCenterListener.onHelpCenterClick();
        }
    }

}
