/*
 * Runnable that queries commodities for one phone number and hands display wording to the charge
 * view through tasks posted with ThreadUtils.post. A non-empty list posts a matched-price task and
 * stores the response and chosen index on the fragment. An empty list posts the empty-list wording
 * with actions disabled and leaves the stored options as they were. A failed query clears the
 * stored options, resets the index to 0 and posts nothing.
 */
package com.fenterel.killua.fragment;

import com.fenterel.base.utils.ThreadUtils;
import com.fenterel.killua.net.KilluaApi;
import com.fenterel.killua.net.model.CollectionResponse;
import com.fenterel.killua.net.model.CommodityModels;
import com.fenterel.killua.net.model.PhoneNumberRequest;

class PhoneChargeQueryTask implements Runnable {
    final PhoneChargeFragment chargeFragment;
    final String phoneNumber;

    PhoneChargeQueryTask(PhoneChargeFragment chargeFragment, String phoneNumber) {
        this.chargeFragment = chargeFragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        CollectionResponse<CommodityModels> moneyOption = KilluaApi.queryCommodities(new PhoneNumberRequest(phoneNumber).toParams());
        if (moneyOption != null) {
            int selection = (int) ((CommodityModels.CollectionInfo) moneyOption.getPage().getExtension())
                    .getDefaultSelection();
            int max = moneyOption.getPage().getItems().size();
            // Out-of-range defaults fall back to the last item: with 5 items, a default of 7 or -1
            // becomes 4. With 0 items it becomes -1, but that value is never used.
            if (selection < 0 || selection >= max) {
                selection = max - 1; // fall back to the last item
            }

            // query success
            if (max == 0) {
                String displayWording = ((CommodityModels.CollectionInfo) moneyOption.getPage().getExtension())
                        .getEmptyCommodityListFeedbackWording();
                ThreadUtils.post(new PhoneChargePriceTask(this, displayWording));
            } else {
                String displayWording = ((CommodityModels.ExtensionDisplay) moneyOption.getPage().getItems()
                        .get(selection).getExtension()).getDisplayWording();
                ThreadUtils.post(new PhoneChargeMatchedPriceTask(this, displayWording));
                chargeFragment.moneyOptions = moneyOption;
                chargeFragment.selectedIndex = selection;
            }
        } else {
            chargeFragment.moneyOptions = null;
            chargeFragment.selectedIndex = 0;
            // query failed
        }
    }
}
