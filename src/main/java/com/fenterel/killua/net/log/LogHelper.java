/*
 * Records payment outcomes per log type and later pushes pending ones to the server.
 * reportPayResult flattens a PayResult into a string map and hands it to the LogReporter owned by
 * the chosen LogType. uploadPendingLogs walks a JSON array of such maps, calls the matching notify
 * endpoint for each, and writes every attempt with its outcome to a cloud log record through
 * uploadLog.
 */
package com.fenterel.killua.net.log;

import com.avos.avoscloud.AVObject;
import com.fenterel.base.app.GlobalContext;
import com.fenterel.base.utils.ParamsBuilder;
import com.fenterel.killua.net.model.NotifyResultModel;
import com.fenterel.log.LogReporter;
import com.fenterel.log.LogReporterFactory;
import com.fenterel.nen.api.model.PayResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogHelper {

    public static void reportPayResult(PayResult result, LogType logType) {
        // Without an order there is no orderId to key the entry on, so nothing is reported.
        if(result==null || result.getOrder() == null)
            return;
        Map<String, String> info = new HashMap<>();
        info.put("orderId", result.getOrder().getOrderId());
        // Response code 0 counts as success; the flag is stored as the text "true" or "false".
        boolean isSuccess = result.getResponseCode() == 0;
        info.put("clientPaymentStatus", String.valueOf(isSuccess));
        // Without a card the map holds only orderId and clientPaymentStatus.
        if(result.getCard() != null) {
            info.put("publisherCode", String.valueOf(result.getCard().getCardPublisherCode().getCode()));
            info.put("availableBalance", result.getCard().getCardBalance());
            info.put("cardNumber", result.getCard().getCardNumber());
        }
        logType.onEvent(info);
    }

    public static enum LogType{
        PHONE_QQ_PAY_UPLOAD,
        ENTITY_GOODS_PAY_UPLOAD;
        private LogReporter logReporter;
        /**
         * Runs once per constant when the enum class is initialized, reading
         * GlobalContext.getContext() at that moment; each constant gets its own reporter, which is
         * enabled or disabled independently of the other.
         */
        private LogType() {
            logReporter = LogReporterFactory.create(GlobalContext.getContext(), new LogUploadCallback(this));
        }

        void onEvent(Map<String, String> map){
            logReporter.report(name(), map);
        }
    }

    public static void setLogReportEnabled(LogType logType, boolean enabled) {
        logType.logReporter.setEnabled(enabled);
    }

    // Sends every pending entry to the server; returns false if any of them failed.
    static boolean uploadPendingLogs(String json, LogType logType) {
        boolean success = true;
        NotifyResultModel notifyResultModel = null;
        try {
            // Entries need string orderId and clientPaymentStatus: getString throws on a missing
            // key, ending the loop in the catch with false after earlier entries were already
            // sent, while the other three fields default to empty strings via optString.
            JSONArray entries = new JSONArray(json);
            if(entries.length() > 0) {
                JSONArray failedEntries = new JSONArray();
                for (int i=0; i<entries.length(); i++) {
                    JSONObject paramEntry = entries.getJSONObject(i);
                    ParamsBuilder paramMap = new ParamsBuilder()
                            .put("orderId", paramEntry.getString("orderId"))
                            .put("cardNumber", paramEntry.optString("cardNumber"))
                            .put("publisherCode", paramEntry.optString("publisherCode"))
                            .put("availableBalance", paramEntry.optString("availableBalance"))
                            .put("clientPaymentStatus", paramEntry.getString("clientPaymentStatus"));
                    switch (logType) {
                        case PHONE_QQ_PAY_UPLOAD:
                            notifyResultModel = com.fenterel.killua.net.KilluaApi.notifyPhoneQqPayResult(paramMap.build());
                            break;
                        case ENTITY_GOODS_PAY_UPLOAD:
                            notifyResultModel = com.fenterel.killua.net.KilluaApi.notifyEntityGoodsPayResult(paramMap.build());
                            break;
                    }
                    // Every attempt is logged with the entry's raw JSON, whether it succeeded or
                    // not.
                    uploadLog(logType, paramEntry.toString(), notifyResultModel);
                    if(!isNotifySuccessful(notifyResultModel)) {
                        failedEntries.put(paramEntry);
                    }
                }
                // Example: three entries where only the second fails leave one entry here and
                // return false; an empty array makes no calls and returns true.
                if(failedEntries.length() > 0) {
                    json = failedEntries.toString();
                    success = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    private static void uploadLog(LogType logType, String param, NotifyResultModel logResultModel) {
        if(logType == null || param==null) {
            return;
        }
        // The cloud client is set up on first use, before any AVObject is built.
        if(!com.fenterel.cloud.CloudInitializer.isInitialized()) {
            com.fenterel.cloud.CloudInitializer.initialize();
        }
        AVObject logAVObject = new AVObject("SDSPayLogsResult");
        logAVObject.put("logType", logType.name());
        logAVObject.put("logUploadResult", isNotifySuccessful(logResultModel));
        logAVObject.put("logContent", param);
        // A null notify result is logged as a failed upload with no httpException field.
        if(logResultModel != null && logResultModel.httpException != null) {
            logAVObject.put("httpException", logResultModel.httpException);
        }
        logAVObject.put("createdAt", new Date());
        logAVObject.o();
    }

    private static boolean isNotifySuccessful(NotifyResultModel logResultModel) {
        return logResultModel!=null && logResultModel.isNotifySuccess;
    }

}
