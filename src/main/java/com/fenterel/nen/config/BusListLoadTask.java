/*
 * Background job that refreshes the cache through fetchBusList and then posts BusListNotifyTask,
 * so the optional callback sees the result.
 */
package com.fenterel.nen.config;

import com.fenterel.base.utils.ThreadUtils;

/**
 * 获取BusList任务
 */
class BusListLoadTask implements Runnable {


    final BusListCache cache;
    final BusListCache.BusListCallback callback;

    BusListLoadTask(BusListCache cache, BusListCache.BusListCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void run() {
        cache.fetchBusList();

        ThreadUtils.post(new BusListNotifyTask(this));
    }
}
