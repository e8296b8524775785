/*
 * Keeps one process-wide bus pass list in memory, backed by the "busList" JSON string in the
 * private "fenterel_bus" preferences, which also hold the last used pay channel ID. Creating the
 * singleton starts a BusListLoadTask. That task calls fetchBusList on a ThreadPool thread and then
 * posts BusListNotifyTask, which hands cachedBusList to the optional callback. Readers use
 * getCachedBusList, which falls back to the stored JSON while nothing is held in memory.
 */
package com.fenterel.nen.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenterel.base.utils.SpUtils;
import com.fenterel.nen.net.PikachuApi;
import com.fenterel.nen.net.model.BusPassList;
import com.fenterel.nen.net.model.enums.PayChannelId;
import com.fenterel.nen.utils.AppInfo;
import com.fenterel.nen.utils.ThreadPool;

/**
 * 公交list的本地缓存
 * <p/>
 * <p>
 * 从服务端获取的公交list储存在这里
 * </p>
 */
public class BusListCache {
    /**
     * Written by BusListLoadTask on a ThreadPool thread and by fetchBusList, under this cache's
     * lock. Read by getCachedBusList.
     */
    BusPassList cachedBusList;
    /**
     * Built eagerly when the class is first touched, so AppInfo.getAppContext() must already work
     * by then; construction also starts a network fetch.
     */
    private static BusListCache instance = new BusListCache();
    /**
     * Has no initializer, so the value set by getPreferences during instance's construction is not
     * reset by the static initialization that follows.
     */
    private static SharedPreferences sharedPrefs;

    public static BusListCache getInstance() {
        return instance;
    }

    private BusListCache() {
        getPreferences();

        loadBusList(null);
    }

    public static SharedPreferences getPreferences() {
        if (sharedPrefs == null) {
            sharedPrefs = AppInfo.getAppContext().getSharedPreferences(
                    "fenterel_bus", Context.MODE_PRIVATE);
        }
        return sharedPrefs;
    }

    public void saveBusList(String busListStr) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("busList", busListStr);
        SpUtils.apply(editor);
    }

    public void saveLastUsedBus(int channelId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("lastUseBus", channelId);
        SpUtils.apply(editor);
    }

    public PayChannelId getLastUsedChannel() {
        // -1 means nothing is stored. A stored ID that matches no PayChannelId, say 7, falls
        // through, is overwritten with -1 and yields null.
        int lastUseBusId = getPreferences().getInt("lastUseBus", -1);
        if (lastUseBusId != -1) {
            for (PayChannelId channelId : PayChannelId.values()) {
                if (channelId.getPayChannelId() == lastUseBusId) {
                    return channelId;
                }
            }
        }

        saveLastUsedBus(-1);
        return null;
    }


    /**
     * Holds the lock so the lazy read from preferences cannot interleave with fetchBusList's
     * write; once a list is in memory it is returned until a fetch replaces it.
     */
    public synchronized BusPassList getCachedBusList() {
        if (cachedBusList == null) {
            String busListStr = getPreferences().getString("busList", null);
            cachedBusList = BusPassList.fromJson(busListStr);
        }

        return cachedBusList;
    }

    /**
     * The network call runs outside the lock so readers are not blocked. Whatever it returns, null
     * included, replaces the in-memory list, and nothing is written to preferences here.
     */
    public BusPassList fetchBusList() {
        BusPassList fetched = PikachuApi.fetchSupportedBusPasses();
        synchronized (this) {
            cachedBusList = fetched;
        }
        return fetched;
    }

    /**
     * Returns at once. The callback may be null, as in the constructor, and is then skipped by
     * BusListNotifyTask.
     */
    public void loadBusList(final BusListCallback callback) {
        ThreadPool.execute(new BusListLoadTask(this, callback));
    }

    public static interface BusListCallback {
        public void onBusListLoaded(BusPassList busPassList);
    }
}
