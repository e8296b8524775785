/*
 * Schema for a phone payment response: each item's data becomes a PaymentOrder and its extension a
 * PaymentAction, with no collection-level model. PaymentOrder requires only "id" and
 * "paymentStatus". Its userInfo, commodity and purchaseContext sub-models are built only when the
 * matching JSON object exists, so each may stay null. Below them, strings are read with opt calls
 * that fall back to "", and type fields are set only from non-empty strings. PaymentAction
 * requires a nested "paymentAction" object with both keys, so an item lacking one fails the whole
 * page parse.
 */
package com.fenterel.killua.net.model;

import android.text.TextUtils;

import com.fenterel.killua.net.model.enums.CommodityType;
import com.fenterel.killua.net.model.enums.PaymentStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePaymentModels implements ModelSchema {
    @Override
    public JsonModel getCollectionInfo() {
        // Returning null makes CollectionPage skip any collection-level extension in the JSON.
        return null;
    }

    public static class PaymentOrder implements JsonModel {

        private String id;

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            id = jsonObject.getString("id");

            JSONObject userInfoObject = jsonObject.optJSONObject("userInfo");
            if(userInfoObject!=null) {
                userInfo = new PaymentUserInfo();
                userInfo.parseJson(userInfoObject);
            }

            JSONObject commodityObject = jsonObject.optJSONObject("commodity");
            if(commodityObject!=null) {
                commodity = new PaymentCommodity();
                commodity.parseJson(commodityObject);
            }

            JSONObject purchaseContextObject = jsonObject.optJSONObject("purchaseContext");
            if(purchaseContextObject!=null) {
                purchaseContext = new PaymentPurchaseContext();
                purchaseContext.parseJson(purchaseContextObject);
            }

            // optString gives "" for a missing key and valueOf("") throws
            // IllegalArgumentException, so the status must be present and match a PaymentStatus
            // constant exactly.
            paymentStatus = PaymentStatus.valueOf(jsonObject.optString("paymentStatus"));
        }

        /**
         * Never throws; missing keys become empty strings.
         */
        public static class PaymentUserInfo implements JsonModel {

            private String udid;
            private String udidVersion;

            @Override
            public void parseJson(JSONObject jsonObject) {
                udid = jsonObject.optString("udid");
                udidVersion = jsonObject.optString("udidVersion");
            }
        }

        public static class PaymentCommodity implements JsonModel {
            private String id;
            private CommodityType type;
            private PaymentCommodityPrice content;

            @Override
            public void parseJson(JSONObject jsonObject) throws JSONException {
                id = jsonObject.getString("id");

                // An empty or missing type leaves the field null instead of failing valueOf; an
                // unknown non-empty type still throws.
                if(!TextUtils.isEmpty(jsonObject.optString("type"))) {
                    type = CommodityType.valueOf(jsonObject.optString("type"));
                }

                // Content is always created, even when the JSON has none; its fields then stay
                // null.
                content = new PaymentCommodityPrice();
                String contentData = jsonObject.optString("content");
                if (!TextUtils.isEmpty(contentData)) {
                    // Unlike the purchase context, content here is a JSON object encoded as a
                    // string, and text that is not a JSON object throws JSONException.
                    JSONObject contentJson = new JSONObject(contentData);
                    if(contentJson!=null) {
                        content.parseJson(contentJson);
                    }
                }
            }
            public static class PaymentCommodityPrice implements JsonModel {

                private String price;
                private String chargeAmount;

                @Override
                public void parseJson(JSONObject jsonObject) {
                    price = jsonObject.optString("price");
                    chargeAmount = jsonObject.optString("chargeAmount");
                }
            }
        }

        public static class PaymentPurchaseContext implements JsonModel {

            private CommodityType type;
            private PhoneContent content;

            @Override
            public void parseJson(JSONObject jsonObject) {
                String jsonType = jsonObject.optString("type");
                if(!TextUtils.isEmpty(jsonType)) {
                    type = CommodityType.valueOf(jsonType);
                }

                // Here content is a real nested object, so a missing or non-object value just
                // leaves content null.
                JSONObject contentObject = jsonObject.optJSONObject("content");
                if(contentObject!=null) {
                    content = new PhoneContent();
                    content.parseJson(contentObject);
                }
            }

            public static class PhoneContent implements JsonModel {

                private String phoneNumber;

                @Override
                public void parseJson(JSONObject jsonObject) {
                    phoneNumber = jsonObject.optString("phoneNumber");
                }
            }
        }

        /**
         * Set by parseJson above; null whenever the matching JSON object is absent, and no getter
         * exposes them.
         */
        private PaymentUserInfo userInfo;
        private PaymentCommodity commodity;
        private PaymentPurchaseContext purchaseContext;
        private PaymentStatus paymentStatus;

        public String getId() {
            return id;
        }
    }

    public static class PaymentAction implements JsonModel {

        private String notifyUrl;

        private String reservedData;

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            // Reads inside a "paymentAction" wrapper, not the extension object itself.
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
        // A new model per call keeps the items' parsed state separate.
        return new PaymentOrder();
    }

    @Override
    public JsonModel getItemExtension() {
        return new PaymentAction();
    }
}
