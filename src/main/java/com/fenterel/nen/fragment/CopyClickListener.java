/*
 * Closes the device-info popup, copies the text of its message view to the system clipboard as a
 * plain-text clip, then shows a short confirmation toast.
 */
package com.fenterel.nen.fragment;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.dialog.LoadingPopup;

class CopyClickListener implements View.OnClickListener {
    final LNTPayFragment fragment;
    final LoadingPopup dialog;
    final TextView messageV;

    CopyClickListener(LNTPayFragment fragment, LoadingPopup dialog, TextView messageV) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.messageV = messageV;
    }

    /**
     * Uses the clipboard API that exists from Honeycomb on, which is why showMagicBox attaches
     * this listener only on those versions; the fragment must still be attached, since
     * getActivity() supplies both the clipboard service and the toast context.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        dialog.dismiss();
        ClipboardManager cm = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("udid", messageV.getText());
        cm.setPrimaryClip(clipData);
        Toast.makeText(fragment.getActivity(), ResourceIds.Strings.sds_magix_box_copied, Toast.LENGTH_SHORT).show();
    }
}
