/*
 * Click listener bound to one LoadingPopup and one FinishCallback; both must be non-null, since
 * onClick calls each without a check.
 */
package com.fenterel.nen.dialog;

import android.view.View;

/**
 * Closes the popup, then runs the callback.
 */
class CloseClickListener implements View.OnClickListener {
	final LoadingPopup popup;
	final LoadingPopup.FinishCallback callback;

	CloseClickListener(LoadingPopup popup, LoadingPopup.FinishCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		callback.onFinish();
	}
}
