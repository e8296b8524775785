/*
 * Lighter commodity schema with the same shape as CommodityModels: LiteCollectionInfo keeps only
 * the default selection, LiteExtensionDisplay the display texts and LiteCommodityItem the id, type
 * and price. Strictness differs from the fuller schema: the collection info requires its keys, the
 * display tolerates missing texts, and items require every key.
 */
package com.fenterel.killua.net.model;

import com.fenterel.killua.net.model.enums.CommodityType;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleCommodityModels implements ModelSchema {

    public static class LiteCollectionInfo implements JsonModel {

        private long defaultSelection;

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            // Unlike CommodityModels.CollectionInfo, a missing "ui" or "defaultSelection" throws,
            // failing the page parse.
            JSONObject uiObject = jsonObject.getJSONObject("ui");
            defaultSelection = uiObject.getLong("defaultSelection");
        }
    }

    public static class LiteExtensionDisplay implements JsonModel {

        private String displayName;
        private String displayWording;

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            JSONObject uiObject = jsonObject.getJSONObject("ui");
            // Only "ui" is required; absent texts read as empty strings.
            displayName = uiObject.optString("displayName");
            displayWording = uiObject.optString("displayWording");
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public static class LiteCommodityItem implements JsonModel {

        private String id;
        private CommodityType type;
        private LiteCommodityItemPrice content;

        public static class LiteCommodityItemPrice implements JsonModel {

            private String price;
            private String chargeAmount;

            @Override
            public void parseJson(JSONObject jsonObject) throws JSONException {
                price = jsonObject.getString("price");
                chargeAmount = jsonObject.getString("chargeAmount");
            }

            public String getPrice() {
                return price;
            }
        }

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            id = jsonObject.getString("id");
            // An unknown or wrongly cased type throws IllegalArgumentException rather than
            // JSONException.
            type = CommodityType.valueOf(jsonObject.getString("type"));
            content = new LiteCommodityItemPrice();
            // "content" holds a JSON document encoded as a string
            String contentData = jsonObject.getString("content");
            // The content string must hold JSON object text with both "price" and "chargeAmount",
            // or JSONException is thrown.
            content.parseJson(new JSONObject(contentData));
        }

        public String getId() {
            return id;
        }

        public LiteCommodityItemPrice getContent() {
            return content;
        }

    }

    @Override
    public JsonModel getCollectionInfo() {
        // Built new on each call so parsed state is never shared.
        return new LiteCollectionInfo();
    }

    @Override
    public JsonModel getItemData() {
        return new LiteCommodityItem();
    }

    @Override
    public JsonModel getItemExtension() {
        return new LiteExtensionDisplay();
    }

}
