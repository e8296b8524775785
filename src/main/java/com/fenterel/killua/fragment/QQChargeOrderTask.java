/*
 * Runnable that places a purchase for the first commodity in qqOptions and, if the server answers,
 * starts payment through payOrder. It reads the commodity id, display name and unit price from
 * item 0 of qqOptions and stores the purchase response in qqResult. It then takes the order id,
 * notify URL and reserved data from item 0 of that response. qqOptions must be loaded and
 * non-empty before this runs.
 */
package com.fenterel.killua.fragment;

import com.fenterel.base.utils.UiUtils;
import com.fenterel.killua.R;
import com.fenterel.killua.net.KilluaApi;
import com.fenterel.killua.net.model.QqPaymentModels;
import com.fenterel.killua.net.model.QqPurchaseRequest;
import com.fenterel.killua.net.model.SimpleCommodityModels;

class QQChargeOrderTask implements Runnable {
    final QQChargeFragment qqFragment;
    final String account;
    final String count;

    QQChargeOrderTask(QQChargeFragment qqFragment, String account, String count) {
        this.qqFragment = qqFragment;
        this.account = account;
        this.count = count;
    }

    @Override
    public void run() {
        String id = ((SimpleCommodityModels.LiteCommodityItem) qqFragment.qqOptions.getPage()
                .getItems().get(0).getData()).getId();
        QqPurchaseRequest request = new QqPurchaseRequest(id, account, count);
        qqFragment.qqResult = KilluaApi.purchaseQCoin(request.toParams());
        // A null qqResult means the request or its parsing failed, so a toast is shown and
        // payOrder is skipped.
        if (qqFragment.qqResult == null) {
            UiUtils.showToast(R.string.server_error);
        } else {
            QqPaymentModels.QqPaymentAction action = (QqPaymentModels.QqPaymentAction)
                    qqFragment.qqResult.getPage().getItems().get(0).getExtension();
            QqPaymentModels.QqPaymentOrder order = (QqPaymentModels.QqPaymentOrder)
                    qqFragment.qqResult.getPage().getItems().get(0).getData();

            final String notifyUrl = action.getNotifyUrl();
            final String reserved = action.getReservedData();
            final String orderId = order.getId();
            final String description = count + " "
                    + ((SimpleCommodityModels.LiteExtensionDisplay) qqFragment.qqOptions.getPage()
                    .getItems().get(0).getExtension()).getDisplayName();
            // Unit price times the view's count: a price of "100" and a count of 3 give "300". A
            // price that is not an integer makes parseInt throw.
            final String money = String.valueOf(Integer.parseInt(
                    ((SimpleCommodityModels.LiteCommodityItem) qqFragment.qqOptions.getPage()
                    .getItems().get(0).getData()).getContent().getPrice())
                    * qqFragment.qqChargeView.getCount());

            qqFragment.payOrder(orderId, description, description, money, notifyUrl, reserved);
        }
    }
}
