/*
 * Asks the host listener for the help-center screen with no arguments and adds it to the back
 * stack; nothing happens when no listener was found.
 */
package com.fenterel.nen.fragment;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    HelpClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onPayItemSelected(BaseFragment.PayItem.HELP_CENTER, null, true);
        }
    }
}
