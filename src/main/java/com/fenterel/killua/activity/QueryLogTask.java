package com.fenterel.killua.activity;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.base.utils.NetUtils;
import com.fenterel.base.utils.ParamsBuilder;
import com.fenterel.killua.net.UserActionReporter;
import com.fenterel.killua.net.model.ApiResponse;

/**
 * Sends one "QUERY" user-action report for a card query. It is run on a worker thread because it
 * makes an HTTP call.
 */
class QueryLogTask implements Runnable {
    final KilluaActivity activity;
    final boolean isOK;
    final String apiResult;
    final long queryTime;

    QueryLogTask(KilluaActivity activity, boolean isOK, String apiResult, long queryTime) {
        this.activity = activity;
        this.isOK = isOK;
        this.apiResult = apiResult;
        this.queryTime = queryTime;
    }

    @Override
    public void run() {
        // statusCode is "0" for success and "1" for failure; a failure carries the library's message.
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .add("action", "QUERY")
                .add("statusCode", isOK ? "0" : "1")
                .add("errorMessage", isOK ? "" : ApiResponse.parse(apiResult).getData())
                .add("duration", String.valueOf(queryTime))
                .add("physicalCardNumber", activity.tagId)
                .add("logicalCardNumber", isOK ? activity.logicalCardNumber : "");

        try {
            UserActionReporter.reportUserAction(paramsBuilder.build());
        } catch (NetUtils.HttpException e) {
            DebugUtils.log(e);
        }
    }
}
