/*
 * Click handler that MagicBoxView attaches to its copy button; it keeps the box to read its
 * okListener field.
 */
package com.fenterel.nen.view;

import android.view.View;

class MagicBoxClickListener implements View.OnClickListener {
    final MagicBoxView boxView;

    MagicBoxClickListener(MagicBoxView magicBoxView) {
        this.boxView = magicBoxView;
    }

    @Override
    public void onClick(View v) {
        if (boxView.okListener != null) {
        }

    }
}
