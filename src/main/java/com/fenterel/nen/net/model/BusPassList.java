/*
 * Holds the bus-pass payment channels and a default index, and offers two parse paths. parse is
 * strict: a missing defaultBusPassIndex throws, and the raw JSON is saved to BusListCache only
 * after the whole body has parsed. fromJson is lenient: the index defaults to 0, any exception
 * yields null, and nothing is cached.
 */
package com.fenterel.nen.net.model;

import com.fenterel.nen.config.BusListCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持的公交卡列表
 *
 */
public class BusPassList extends ApiResponse {

    public List<PayChannel> busPasses;
    public Integer defaultBusPassIndex;

    @Override
    public void parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        final JSONArray jsonArray = jsonObject.optJSONArray("busPasses");
        // A missing busPasses array leaves busPasses null rather than an empty list.
        if (jsonArray != null) {
            busPasses = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                PayChannel payChannel = new PayChannel();
                payChannel.parse(jsonArray.getString(i));
                busPasses.add(payChannel);
            }
        }
        defaultBusPassIndex = jsonObject.getInt("defaultBusPassIndex");

        BusListCache.getInstance().saveBusList(json);
    }

    public static BusPassList fromJson(String json) {
        try {
            BusPassList list = new BusPassList();
            JSONObject jsonObject = new JSONObject(json);

            final JSONArray jsonArray = jsonObject.optJSONArray("busPasses");
            if (jsonArray != null) {
                list.busPasses = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    PayChannel payChannel = new PayChannel();
                    payChannel.parse(jsonArray.getString(i));
                    list.busPasses.add(payChannel);
                }
            }
            // optInt returns 0 when the key is absent or not numeric, so a real index of 0 cannot
            // be told apart from a missing one.
            list.defaultBusPassIndex = jsonObject.optInt("defaultBusPassIndex");

            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
