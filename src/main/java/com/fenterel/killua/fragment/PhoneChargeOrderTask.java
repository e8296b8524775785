/*
 * Runs on a worker thread. It purchases the chosen commodity for the phone number through
 * KilluaApi, then builds a payment Order from the first item of the reply. It then posts
 * ChargePayTask to the main thread with a PhoneChargePayListener. A null reply shows the
 * server-error toast and stops there.
 */
package com.fenterel.killua.fragment;

import com.fenterel.base.utils.ThreadUtils;
import com.fenterel.base.utils.UiUtils;
import com.fenterel.killua.R;
import com.fenterel.killua.helper.AppConfig;
import com.fenterel.killua.net.KilluaApi;
import com.fenterel.killua.net.model.CollectionResponse;
import com.fenterel.killua.net.model.CommodityModels;
import com.fenterel.killua.net.model.PhonePaymentModels;
import com.fenterel.killua.net.model.PhonePurchaseRequest;
import com.fenterel.nen.api.model.Order;

/**
 * Buys the chosen option for the number, then pays the server's order on the main thread.
 */
class PhoneChargeOrderTask implements Runnable {
    final PhoneChargeFragment chargeFragment;
    final String phoneNumber;
    /**
     * The user's choice: its data is the CommodityItem bought, and its extension's display name
     * goes into the order description.
     */
    final CollectionResponse.CollectionItem<CommodityModels> option;

    PhoneChargeOrderTask(PhoneChargeFragment chargeFragment, String phoneNumber,
            CollectionResponse.CollectionItem<CommodityModels> option) {
        this.chargeFragment = chargeFragment;
        this.phoneNumber = phoneNumber;
        this.option = option;
    }

    @Override
    public void run() {
        CommodityModels.CommodityItem commodity = (CommodityModels.CommodityItem) option.getData();
        CollectionResponse<PhonePaymentModels> result = KilluaApi.purchase(
                new PhonePurchaseRequest(commodity.getId(), phoneNumber).toParams());
        if (result == null) {
            // showToast posts to the main thread itself, so it can be called from this worker.
            UiUtils.showToast(R.string.server_error);
        } else {
            // Only the first reply item is read. Its data gives the order id, and its extension
            // gives the reserved data and notify url.
            PhonePaymentModels.PaymentOrder order = (PhonePaymentModels.PaymentOrder) result.getPage()
                    .getItems().get(0).getData();
            PhonePaymentModels.PaymentAction action = (PhonePaymentModels.PaymentAction) result.getPage()
                    .getItems().get(0).getExtension();
            String name = chargeFragment.getString(R.string.phone_charge_title);
            String description = phoneNumber + " "
                    + ((CommodityModels.ExtensionDisplay) option.getExtension()).getDisplayName();
            // The amount charged is the commodity's listed price, not a figure from the purchase
            // reply.
            Order payOrder = new Order(order.getId(), AppConfig.getPartnerId(), name, description,
                    commodity.getContent().getPrice(), action.getReservedData(), action.getNotifyUrl());
            ThreadUtils.post(new ChargePayTask(chargeFragment.getActivity(), payOrder,
                    new PhoneChargePayListener(chargeFragment)));
        }
    }
}
