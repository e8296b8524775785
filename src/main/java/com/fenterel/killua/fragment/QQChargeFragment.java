package com.fenterel.killua.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.ThreadUtils;
import com.fenterel.killua.R;
import com.fenterel.killua.helper.AppConfig;
import com.fenterel.killua.net.model.CollectionResponse;
import com.fenterel.killua.net.model.QqPaymentModels;
import com.fenterel.killua.net.model.SimpleCommodityModels;
import com.fenterel.killua.view.QQChargeView;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.utils.PriceFormatter;

/**
 * QQ-coin top-up: loads the Q-coin commodity, shows its price times the count, and on confirm buys
 * and pays for that many coins.
 */
public class QQChargeFragment extends Fragment implements QQChargeView.OnCountChangedListener,
        QQChargeView.OnChargeConfirmListener {
    static final String TAG = QQChargeFragment.class.getSimpleName();

    QQChargeView qqChargeView;
    CollectionResponse<SimpleCommodityModels> qqOptions;
    CollectionResponse<QqPaymentModels> qqResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        qqChargeView = (QQChargeView) inflater.inflate(R.layout.fragment_qq_charge, container, false);
        qqChargeView.setOnCountChangedListener(this);
        qqChargeView.setOnClickNextListener(this);
        new Thread(new QQChargeLoadTask(this)).start();
        return qqChargeView;
    }

    /**
     * Shows the commodity's price times the count; the money is cleared while either is missing.
     * May run on any thread.
     */
    final void updateAmount() {
        int count = qqChargeView.getCount();
        if (qqOptions == null || qqOptions.getPage().getItems().isEmpty() || count <= 0) {
            ThreadUtils.post(new QQChargeClearTask(this));
        } else {
            int price = Integer.valueOf(((SimpleCommodityModels.LiteCommodityItem) qqOptions.getPage()
                    .getItems().get(0).getData()).getContent().getPrice());
            ThreadUtils.post(new QQChargePriceTask(this,
                    PriceFormatter.formatPrice(getActivity(), String.valueOf(price * count))));
        }
    }

    @Override
    public void onCountChanged(String count) {
        updateAmount();
    }

    /**
     * The count goes to the order task: the order is named "count coin-name".
     */
    @Override
    public void onConfirm(String number, String count) {
        if (qqOptions != null) {
            new Thread(new QQChargeOrderTask(this, number, count)).start();
        }
    }

    final void payOrder(String orderId, String name, String description, String money, String notifyUrl,
            String reserved) {
        Order order = new Order(orderId, AppConfig.getPartnerId(), name, description, money, reserved, notifyUrl);
        ThreadUtils.post(new ChargePayTask(getActivity(), order, new QQChargePayListener(this)));
    }
}
