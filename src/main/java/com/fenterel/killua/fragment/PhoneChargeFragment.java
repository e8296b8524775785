/*
 * The view's callbacks drive the tasks in this class. A full number starts PhoneChargeQueryTask on
 * a new thread, and any other text posts PhoneChargeClearTask to the main thread. moneyOptions and
 * selectedIndex are the shared state. The selector dialog reads names from moneyOptions and writes
 * selectedIndex, and next hands the item at selectedIndex to PhoneChargeOrderTask. The selector
 * and next do nothing until moneyOptions is non-null.
 */
package com.fenterel.killua.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.ThreadUtils;
import com.fenterel.killua.R;
import com.fenterel.killua.net.model.CollectionResponse;
import com.fenterel.killua.net.model.CommodityModels;
import com.fenterel.killua.view.PhoneChargeView;
import com.fenterel.nen.dialog.ListDialog;

import java.util.List;

/**
 * Phone top-up: an 11-digit number fetches its money options, the selector switches between them
 * and next buys the chosen one and pays for it.
 */
public class PhoneChargeFragment extends Fragment implements PhoneChargeView.OnNumberChangedListener,
        PhoneChargeView.OnMoneyClickListener, PhoneChargeView.OnNextClickListener,
        DialogInterface.OnClickListener {
    static final String TAG = PhoneChargeFragment.class.getSimpleName();

    PhoneChargeView chargeView;
    /**
     * The options of the last number the server answered for; null until then or after a failure.
     */
    CollectionResponse<CommodityModels> moneyOptions;
    /**
     * Index into moneyOptions' items of the chosen option. It starts at 0, the first option, and
     * this class changes it only in the selector's onClick.
     */
    int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chargeView = (PhoneChargeView) inflater.inflate(R.layout.fragment_phone_charge, container, false);
        chargeView.setOnNumberChangedListener(this);
        chargeView.setOnClickMoneyListener(this);
        chargeView.setOnClickNextListener(this);
        return chargeView;
    }

    @Override
    public void onNumberChanged(String number) {
        // Only an entry of exactly 11 digits queries, e.g. "12345678901". "1234567890" (10 digits)
        // or a number with a space clears the options instead.
        if (number.length() == 11 && TextUtils.isDigitsOnly(number)) {
            // The query makes a network call, so it gets its own thread, one for each qualifying
            // edit.
            new Thread(new PhoneChargeQueryTask(this, number)).start();
        } else {
            ThreadUtils.post(new PhoneChargeClearTask(this));
        }
    }

    /**
     * Lists the options' display names, the selected one checked.
     */
    @Override
    public void onMoneyClick() {
        if (moneyOptions == null) {
            return;
        }
        List<CollectionResponse.CollectionItem<CommodityModels>> items = moneyOptions.getPage().getItems();
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Each extension is cast to ExtensionDisplay. Names keep the items' order, so the
            // index the dialog returns is an item index.
            names[i] = ((CommodityModels.ExtensionDisplay) items.get(i).getExtension()).getDisplayName();
        }
        new ListDialog.Builder(getActivity()).setTitle(R.string.phone_charge_money_select_title)
                .setSingleChoiceItems(names, selectedIndex, this).create().show();
    }

    /**
     * An option picked in the money selector.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        selectedIndex = which;
        // The view shows the option's display wording, while the list showed its display name.
        chargeView.setMoney(((CommodityModels.ExtensionDisplay) moneyOptions.getPage().getItems().get(which)
                .getExtension()).getDisplayWording());
        dialog.dismiss();
    }

    @Override
    public void onNextClick(String number) {
        if (moneyOptions != null) {
            // The item is taken now, so a later reload of moneyOptions does not change the option
            // this order uses.
            new Thread(new PhoneChargeOrderTask(this, number,
                    moneyOptions.getPage().getItems().get(selectedIndex))).start();
        }
    }
}
