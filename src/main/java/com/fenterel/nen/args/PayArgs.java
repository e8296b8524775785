/*
 * Packs a pay channel order, a balance string and a channel id into a Bundle under fixed keys, and
 * reads them back. Each getter returns null for a null bundle or a missing key.
 */
package com.fenterel.nen.args;

import android.os.Bundle;

import com.fenterel.nen.model.PayChannelOrderImpl;
import com.fenterel.nen.net.model.enums.PayChannelId;

public class PayArgs {

    /**
     * PayActivity passes the payment amount here as the balance.
     */
    public static Bundle buildArgs(PayChannelOrderImpl payChannelOrderImpl, String balance, PayChannelId payChannelId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payChannelOrder", payChannelOrderImpl);
        bundle.putString("balance", balance);
        bundle.putSerializable("payChannelId", payChannelId);
        return bundle;
    }

    public static String getBalance(Bundle bundle) {
        return bundle == null ? null : bundle.getString("balance");
    }

    public static PayChannelOrderImpl getPayChannelOrder(Bundle bundle) {
        return bundle == null ? null : (PayChannelOrderImpl) bundle.getSerializable("payChannelOrder");
    }

    public static PayChannelId getPayChannelId(Bundle bundle) {
        return bundle == null ? null : (PayChannelId) bundle.getSerializable("payChannelId");
    }

}
