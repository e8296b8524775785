/*
 * Dialog button handler that sends the user to the system wireless settings through Navigator,
 * then dismisses the dialog it was built with.
 */
package com.fenterel.killua.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.fenterel.killua.helper.Navigator;

class ShoppingDismissListener implements android.view.View.OnClickListener {
    final ShoppingFragment shoppingFragment;
    final Activity activity;
    final Dialog dialog;

    ShoppingDismissListener(ShoppingFragment shoppingFragment, Activity activity, Dialog dialog) {
        this.shoppingFragment = shoppingFragment;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Settings open before the dialog is dismissed.
        Navigator.openWirelessSettings(activity);
        dialog.dismiss();
    }
}
