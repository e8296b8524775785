package com.fenterel.nen.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * what 1: closes the popup, then runs the FinishCallback in obj.
 */
class LoadingResultHandler extends Handler {
	final LoadingPopup popup;

	LoadingResultHandler(LoadingPopup popup, Looper looper) {
		super(looper);
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			popup.dismiss();
			((LoadingPopup.FinishCallback) msg.obj).onFinish();
		}
	}
}
