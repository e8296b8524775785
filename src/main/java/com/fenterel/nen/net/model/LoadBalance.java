/*
 * Holds load-balancer settings from the init response, which are an id, a list of server addresses
 * and a selection strategy, and can duplicate them through copy.
 */
package com.fenterel.nen.net.model;

import com.fenterel.nen.net.model.enums.IpListStrategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负载
 *
 */
public class LoadBalance extends ApiResponse{

    private String balancerId;
    private List<String> addresses;
    private IpListStrategy strategy;

    public List<String> getAddresses() {
        return addresses;
    }

    public IpListStrategy getStrategy() {
        return strategy;
    }

    @Override
    public void parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        balancerId = jsonObject.optString("id");
        addresses = new ArrayList<>();
        final JSONArray array = jsonObject.getJSONArray("addresses");
        for (int i = 0; i < array.length(); i++) {
            addresses.add(array.getString(i));
        }

        // A missing strategy falls back to CLIENT_RANDOM, but an unknown name makes valueOf throw
        // IllegalArgumentException rather than JSONException.
        strategy = IpListStrategy.valueOf(jsonObject.optString("strategy", IpListStrategy.CLIENT_RANDOM.toString()));
    }

    /**
     * Works only on a parsed instance: a null addresses list or strategy throws
     * NullPointerException. The copy gets its own list, so adding or removing addresses on it
     * leaves the original unchanged.
     */
    public LoadBalance copy(){
        LoadBalance loadBalance = new LoadBalance();
        loadBalance.balancerId = this.balancerId;
        loadBalance.addresses = new ArrayList<>();
        for (String address : addresses) {
            loadBalance.addresses.add(address);
        }
        loadBalance.strategy = IpListStrategy.valueOf(this.strategy.toString());
        return loadBalance;
    }
}
