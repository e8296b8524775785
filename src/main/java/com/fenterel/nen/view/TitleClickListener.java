/*
 * On a title click, opens the pay channel dialog from the cached bus pass list, or loads the list
 * first and lets AccountLoadCallback open the dialog when it arrives.
 */
package com.fenterel.nen.view;

import android.view.View;

import com.fenterel.nen.config.BusListCache;
import com.fenterel.nen.net.model.BusPassList;

class TitleClickListener implements View.OnClickListener {
    final BusPayTitleView titleView;

    TitleClickListener(BusPayTitleView busPayTitleView) {
        titleView = busPayTitleView;
    }

    @Override
    public void onClick(View v) {
        BusPassList busPassList = BusListCache.getInstance().getCachedBusList();
        if (busPassList != null) {
            titleView.showPayChannelDialog(v.getContext(), busPassList.busPasses);
        } else {
            BusListCache.getInstance().loadBusList(new AccountLoadCallback(this, v));
        }
    }

}
