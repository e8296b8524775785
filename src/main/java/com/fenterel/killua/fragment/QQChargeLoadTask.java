/*
 * Runnable that fetches the commodity list, stores it in qqOptions and then calls updateAmount.
 * qqOptions becomes null when the fetch fails.
 */
package com.fenterel.killua.fragment;

import com.fenterel.killua.net.KilluaApi;

class QQChargeLoadTask implements Runnable {
    final QQChargeFragment qqFragment;

    QQChargeLoadTask(QQChargeFragment qqFragment) {
        this.qqFragment = qqFragment;
    }

    @Override
    public void run() {
        qqFragment.qqOptions = KilluaApi.queryQCoinCommodities();
        qqFragment.updateAmount();
    }
}
