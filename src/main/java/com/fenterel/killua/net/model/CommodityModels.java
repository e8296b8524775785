/*
 * Schema for a commodity list: CollectionInfo holds the collection's UI settings, CommodityItem
 * each item's data and ExtensionDisplay each item's UI text, each built new on every getter call.
 * Strictness differs: CollectionInfo never throws on missing keys, while ExtensionDisplay and
 * CommodityItem require every key they read, so one incomplete item makes a JSONException abort
 * the whole page.
 */
package com.fenterel.killua.net.model;

import com.fenterel.killua.net.model.enums.CommodityType;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityModels implements ModelSchema {

    public static class CollectionInfo implements JsonModel {

        private long defaultSelection;
        private String emptyCommodityListFeedbackWording;

        /**
         * Only the nested "ui" object is read. Keys missing inside it, or the whole object, fall
         * back to 0 and "", so an empty list wording is possible.
         */
        @Override
        public void parseJson(JSONObject jsonObject) {
            JSONObject uiObject = jsonObject.optJSONObject("ui");
            if (uiObject == null) {
                // Using an empty object lets the opt reads below fall back to their defaults
                // without null checks.
                uiObject = new JSONObject();
            }
            defaultSelection = uiObject.optLong("defaultSelection");
            emptyCommodityListFeedbackWording = uiObject.optString("emptyCommodityListFeedbackWording");
        }

        public long getDefaultSelection() {
            return defaultSelection;
        }

        public String getEmptyCommodityListFeedbackWording() {
            return emptyCommodityListFeedbackWording;
        }
    }

    public static class ExtensionDisplay implements JsonModel {

        private String displayName;
        private String displayWording;

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            // A missing "ui", "displayName" or "displayWording" throws JSONException.
            JSONObject uiObject = jsonObject.getJSONObject("ui");
            displayName = uiObject.getString("displayName");
            displayWording = uiObject.getString("displayWording");
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDisplayWording() {
            return displayWording;
        }
    }

    public static class CommodityItem implements JsonModel {

        private String id;
        private CommodityType type;
        private CommodityItemPrice content;

        public static class CommodityItemPrice implements JsonModel {

            private String price;
            private String chargeAmount;

            @Override
            public void parseJson(JSONObject jsonObject) throws JSONException {
                price = jsonObject.getString("price");
                // Required like price, though no getter exposes chargeAmount.
                chargeAmount = jsonObject.getString("chargeAmount");
            }

            public String getPrice() {
                return price;
            }
        }

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            id = jsonObject.getString("id");
            // valueOf needs an exact, case-sensitive constant name; an unknown type throws
            // IllegalArgumentException, which is unchecked and not a JSONException.
            type = CommodityType.valueOf(jsonObject.getString("type"));
            content = new CommodityItemPrice();
            // "content" holds a JSON document encoded as a string
            String contentData = jsonObject.getString("content");
            // Throws JSONException unless the string is the text of a JSON object; for example
            // "{\"price\":\"10\",\"chargeAmount\":\"10\"}" parses, while a plain "10" does not.
            content.parseJson(new JSONObject(contentData));
        }

        public String getId() {
            return id;
        }

        public CommodityItemPrice getContent() {
            return content;
        }

    }

    @Override
    public JsonModel getCollectionInfo() {
        // Fresh instances per call keep items from sharing parsed state.
        return new CollectionInfo();
    }

    @Override
    public JsonModel getItemData() {
        return new CommodityItem();
    }

    @Override
    public JsonModel getItemExtension() {
        return new ExtensionDisplay();
    }

}
