/*
 * Opens the device-info popup on a long press of the footer logo and returns false, reporting the
 * press as not consumed.
 */
package com.fenterel.nen.fragment;

import android.view.View;

class LogoLongClickListener implements View.OnLongClickListener {
    final LNTPayFragment fragment;

    LogoLongClickListener(LNTPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showMagicBox();
        return false;
    }
}
