/*
 * Receives the bus pass list that TitleClickListener requested when none was cached, and opens the
 * title view's pay channel dialog with it using the clicked view's context; a null list shows
 * nothing.
 */
package com.fenterel.nen.view;

import android.view.View;

import com.fenterel.nen.config.BusListCache;
import com.fenterel.nen.net.model.BusPassList;

class AccountLoadCallback implements BusListCache.BusListCallback {
    final TitleClickListener titleClickListener;
    final View view;

    AccountLoadCallback(TitleClickListener titleClickListener, View v) {
        this.titleClickListener = titleClickListener;
        this.view = v;
    }

    @Override
    public void onBusListLoaded(BusPassList busPassList) {
        if (busPassList != null) {
            titleClickListener.titleView.showPayChannelDialog(view.getContext(), busPassList.busPasses);
        }
    }
}
