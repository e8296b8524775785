/*
 * Unwraps the envelope used by main-service responses, which runs collection, then an items array,
 * then data. Each level builds a JSONObject and passes the nested value's text to the next level's
 * parse. A missing required key throws JSONException up to the caller. The payload is a single
 * ApiResponse instance that the caller creates, not one built here.
 */
package com.fenterel.nen.net.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hateoas规范响应
 *
 */
public class CollectionResponse<T extends ApiResponse> {
    private ResourceCollection<T> collection;

    public ResourceCollection<T> getCollection() {
        return collection;
    }

    public void parse(String json, T apiResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ResourceCollection<T> resourceCollection = new ResourceCollection<>();
        // collection is assigned only after the nested parse succeeds, so a failure leaves its
        // earlier value, which is null on a fresh object.
        resourceCollection.parse(jsonObject.getString("collection"), apiResponse);
        collection = resourceCollection;
    }

    public static class ResourceCollection<T extends ApiResponse> {
        private String href;
        private List<ResourceItem<T>> items;
        private ErrorInfo error;

        public List<ResourceItem<T>> getItems() {
            return items;
        }

        /**
         * href, items and error are all required, even when items holds data, and an empty items
         * array gives an empty list. The same apiResponse object goes to every ResourceItem, so
         * with several items they all share one instance holding the data of the last item parsed.
         */
        public void parse(String json, T apiResponse) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            href = jsonObject.getString("href");
            items = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.getString(i);
                ResourceItem<T> resourceItem = new ResourceItem<>();
                resourceItem.parse(item, apiResponse);
                items.add(resourceItem);
            }

            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.parse(jsonObject.getString("error"));
            error = errorInfo;
        }
    }

    public static class ErrorInfo {
        private String code;
        private String message;

        public void parse(String json) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.getString("code");
            message = jsonObject.getString("message");
        }
    }

    public static class ResourceItem<T extends ApiResponse> {
        private String href;
        private T data;

        public T getData() {
            return data;
        }

        public void parse(String json, T data) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            href = jsonObject.getString("href");
            data.parse(jsonObject.getString("data"));
            this.data = data;
        }
    }
}
