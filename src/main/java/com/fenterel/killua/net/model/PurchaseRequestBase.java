/*
 * Base for purchase requests: holds the commodity id and builds the shared parameters, with
 * subclasses supplying the purchase context.
 */
package com.fenterel.killua.net.model;

import com.fenterel.base.utils.ParamsBuilder;

public abstract class PurchaseRequestBase {

    private String commodityId;

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    // JSON string sent as the "purchaseContext" parameter
    protected abstract String getPurchaseContext();

    /**
     * commodityId is null here unless setCommodityId ran first.
     */
    protected ParamsBuilder buildParams() {
        return new ParamsBuilder()
                .add("commodityId", commodityId)
                .add("purchaseContext", getPurchaseContext());
    }

}
