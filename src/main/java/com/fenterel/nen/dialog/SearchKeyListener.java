package com.fenterel.nen.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * All other keys, back included, return false and get the dialog's default handling.
 */
class SearchKeyListener implements DialogInterface.OnKeyListener {

	final ListDialog dialog;

	SearchKeyListener(ListDialog dialog) {
		this.dialog = dialog;
	}

	// Consumes the search key so it does not reach the dialog.
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		return false;
	}
}
