/*
 * Dialog button listener that finishes the given PayActivity, whatever button index it is passed.
 */
package com.fenterel.nen.activity;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    FinishActivityListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
