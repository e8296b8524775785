/*
 * Schema for a payment response whose purchase context carries a qqNumber and purchaseAmount,
 * shaped like PhonePaymentModels. Item data becomes a QqPaymentOrder, the item extension a
 * QqPaymentAction, and no collection-level model exists. QqPaymentOrder requires "id" and a valid
 * "paymentStatus"; userInfo, commodity and purchaseContext are each built only when their JSON
 * object is present and otherwise stay null. Nested strings fall back to "" through opt reads, and
 * type fields stay null when the type string is empty. QqPaymentAction requires the
 * "paymentAction" object with both keys, so one item without it fails the whole page.
 */
package com.fenterel.killua.net.model;

import android.text.TextUtils;

import com.fenterel.killua.net.model.enums.CommodityType;
import com.fenterel.killua.net.model.enums.PaymentStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class QqPaymentModels implements ModelSchema {
    @Override
    public JsonModel getCollectionInfo() {
        // Null tells CollectionPage to leave the collection extension unparsed.
        return null;
    }

    public static class QqPaymentOrder implements JsonModel {

        private String id;

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            id = jsonObject.getString("id");

            JSONObject userInfoObject = jsonObject.optJSONObject("userInfo");
            if(userInfoObject!=null) {
                userInfo = new QqPaymentUserInfo();
                userInfo.parseJson(userInfoObject);
            }

            JSONObject commodityObject = jsonObject.optJSONObject("commodity");
            if(commodityObject!=null) {
                commodity = new QqPaymentCommodity();
                commodity.parseJson(commodityObject);
            }

            JSONObject purchaseContextObject = jsonObject.optJSONObject("purchaseContext");
            if(purchaseContextObject!=null) {
                purchaseContext = new QqPurchaseContext();
                purchaseContext.parseJson(purchaseContextObject);
            }

            // A missing status reads as "", and valueOf("") throws IllegalArgumentException, so
            // only exact PaymentStatus names pass.
            paymentStatus = PaymentStatus.valueOf(jsonObject.optString("paymentStatus"));
        }

        /**
         * Tolerant of missing keys, which read as empty strings.
         */
        public static class QqPaymentUserInfo implements JsonModel {

            private String udid;
            private String udidVersion;

            @Override
            public void parseJson(JSONObject jsonObject) {
                udid = jsonObject.optString("udid");
                udidVersion = jsonObject.optString("udidVersion");
            }
        }

        public static class QqPaymentCommodity implements JsonModel {
            private String id;
            private CommodityType type;
            private QqPaymentCommodityPrice content;

            @Override
            public void parseJson(JSONObject jsonObject) throws JSONException {
                id = jsonObject.getString("id");

                // Skips valueOf for an empty or absent type so the field stays null; unknown names
                // still throw.
                if(!TextUtils.isEmpty(jsonObject.optString("type"))) {
                    type = CommodityType.valueOf(jsonObject.optString("type"));
                }

                // Always non-null after parsing, though its fields stay null when there is no
                // content string.
                content = new QqPaymentCommodityPrice();
                String contentData = jsonObject.optString("content");
                if (!TextUtils.isEmpty(contentData)) {
                    // The content value is JSON text inside a string; text that is not a JSON
                    // object throws JSONException.
                    JSONObject contentJson = new JSONObject(contentData);
                    if(contentJson!=null) {
                        content.parseJson(contentJson);
                    }
                }
            }
            public static class QqPaymentCommodityPrice implements JsonModel {

                private String price;
                private String chargeAmount;

                @Override
                public void parseJson(JSONObject jsonObject) {
                    price = jsonObject.optString("price");
                    chargeAmount = jsonObject.optString("chargeAmount");
                }
            }
        }

        public static class QqPurchaseContext implements JsonModel {

            private CommodityType type;
            private QqContent content;

            @Override
            public void parseJson(JSONObject jsonObject) {
                String jsonType = jsonObject.optString("type");
                if(!TextUtils.isEmpty(jsonType)) {
                    type = CommodityType.valueOf(jsonType);
                }

                // A nested object here, not a string; any other value leaves content null.
                JSONObject contentObject = jsonObject.optJSONObject("content");
                if(contentObject!=null) {
                    content = new QqContent();
                    content.parseJson(contentObject);
                }
            }

            public static class QqContent implements JsonModel {

                private String qqNumber;
                private String purchaseAmount;

                @Override
                public void parseJson(JSONObject jsonObject) {
                    // Both fall back to "" when absent, so an empty purchaseAmount is possible.
                    qqNumber = jsonObject.optString("qqNumber");
                    purchaseAmount = jsonObject.optString("purchaseAmount");
                }
            }
        }

        /**
         * Assigned only in parseJson above and left null when their JSON objects are missing.
         */
        private QqPaymentUserInfo userInfo;
        private QqPaymentCommodity commodity;
        private QqPurchaseContext purchaseContext;
        private PaymentStatus paymentStatus;

        public String getId() {
            return id;
        }
    }

    public static class QqPaymentAction implements JsonModel {

        private String notifyUrl;

        private String reservedData;

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            // Both keys sit inside a "paymentAction" wrapper; a missing wrapper or key throws.
            JSONObject paymentAction = jsonObject.getJSONObject("paymentAction");
            notifyUrl =  paymentAction.getString("notifyUrl");
            reservedData = paymentAction.getString("reservedData");
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getReservedData() {
            return reservedData;
        }
    }

    @Override
    public JsonModel getItemData() {
        // New models per call so each item keeps its own parsed values.
        return new QqPaymentOrder();
    }

    @Override
    public JsonModel getItemExtension() {
        return new QqPaymentAction();
    }
}
