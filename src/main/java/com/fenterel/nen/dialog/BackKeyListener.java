/*
 * Dismisses the loading popup when the back key is released while the popup is showing, and
 * consumes that event. The key-down and every other key return false and pass on.
 */
package com.fenterel.nen.dialog;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

	final LoadingPopup popup;

	BackKeyListener(LoadingPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (popup.showing && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			popup.dismiss();
			return true;
		}

		return false;
	}
}
