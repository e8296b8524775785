/*
 * Hands the load task's callback whatever cachedBusList holds when this runs; with no callback it
 * does nothing.
 */
package com.fenterel.nen.config;

/**
 * 通知获取挂完成
 */
class BusListNotifyTask implements Runnable {


    final BusListLoadTask task;

    BusListNotifyTask(BusListLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onBusListLoaded(task.cache.cachedBusList);
        }
    }
}
