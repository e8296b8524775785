/*
 * Points every board item and both quick entries at this fragment's onClick, which routes by view
 * id. The quick entries open their activities directly. A board item opens ChargeActivity with its
 * ChargeType name as the "charge_type" extra, found by position in two parallel arrays. When the
 * device has an NFC adapter that is switched off, a board click opens the settings guide dialog
 * instead.
 */
package com.fenterel.killua.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.NfcUtils;
import com.fenterel.killua.R;
import com.fenterel.killua.activity.ChargeActivity;
import com.fenterel.killua.activity.PaymentHistoryActivity;
import com.fenterel.killua.activity.WebViewActivity;
import com.fenterel.nen.dialog.ListDialog;

/**
 * Shopping tab: six board items open ChargeActivity with their charge type, and two quick entries
 * open the payment history and the help center. While NFC is switched off a board item shows the
 * guide to its settings instead, since paying needs NFC.
 */
public class ShoppingFragment extends Fragment implements View.OnClickListener {
    /**
     * QueryFragment's help link also opens this page, passing it to WebViewActivity in the "url"
     * extra.
     */
    static final String HELP_CENTER_URL = "https://www.help-center.example/help.html";

    /**
     * Parallel to BOARD_TYPES: the type at index i belongs to the view at BOARD_IDS[i], so a new
     * board item must be added to both arrays at the same position.
     */
    private static final int[] BOARD_IDS = { R.id.shopping_board_phone, R.id.shopping_board_qq,
            R.id.shopping_board_electricity, R.id.shopping_board_water, R.id.shopping_board_gas,
            R.id.shopping_board_more };

    /**
     * In the order of BOARD_IDS.
     */
    private static final ChargeActivity.ChargeType[] BOARD_TYPES = { ChargeActivity.ChargeType.PHONE,
            ChargeActivity.ChargeType.QQ, ChargeActivity.ChargeType.ELECTRICITY,
            ChargeActivity.ChargeType.WATER, ChargeActivity.ChargeType.GAS, ChargeActivity.ChargeType.MORE };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping, container, false);
        for (int id : BOARD_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.shopping_quick_history).setOnClickListener(this);
        view.findViewById(R.id.shopping_quick_help_center).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shopping_quick_history) {
            startActivity(new Intent(getActivity(), PaymentHistoryActivity.class));
        } else if (id == R.id.shopping_quick_help_center) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", HELP_CENTER_URL);
            startActivity(intent);
        } else if (NfcUtils.isNfcAvailable(getActivity()) && !NfcUtils.isNfcEnabled(getActivity())) {
            showEnableNfcGuide();
        } else {
            // A linear search by id; for example, a click on shopping_board_gas matches index 4
            // and sends "GAS".
            for (int i = 0; i < BOARD_IDS.length; i++) {
                if (id == BOARD_IDS[i]) {
                    Intent intent = new Intent(getActivity(), ChargeActivity.class);
                    intent.putExtra("charge_type", BOARD_TYPES[i].name());
                    startActivity(intent);
                }
            }
        }
    }

    private void showEnableNfcGuide() {
        // Inflated with no parent because the dialog hosts it as its custom view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.enable_nfc_guide, null);
        Dialog dialog = new ListDialog.Builder(getActivity()).setCustomView(view).create();
        view.findViewById(R.id.enter_nfc_setting).setOnClickListener(
                new ShoppingDismissListener(this, getActivity(), dialog));
        dialog.show();
    }
}
