/*
 * Parses a collection response into a CollectionPage whose models are picked by a ModelSchema.
 * parse(json, schemaClass) creates the schema reflectively, reads the "collection" value as a
 * string and passes it to CollectionPage.parse. That method reads "href", parses each "items"
 * entry through CollectionItem.parse, fills an optional extension and finally parses the required
 * "error" value. Each nested part is read as a string and parsed again by its own parse method,
 * and one schema instance serves the page and all its items.
 */
package com.fenterel.killua.net.model;

import java.util.ArrayList;
import java.util.List;

import com.fenterel.base.utils.DebugUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionResponse <T extends ModelSchema> {

    /**
     * Null until a parse completes; keeps its old value when the schema cannot be created or
     * parsing throws.
     */
    private CollectionPage<T> page;

    public CollectionPage<T> getPage() {
        return page;
    }

    public static class CollectionItem <T extends ModelSchema> {

        private String href;
        private JsonModel data;
        private JsonModel extension;

        public JsonModel getData() {
            return data;
        }

        public JsonModel getExtension() {
            return extension;
        }

        public void parse(String json, T schema) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            href = jsonObject.getString("href");
            // The schemas shown return a new model per call; a schema returning one shared
            // instance would leave every item pointing at the last item's data.
            data = schema.getItemData();
            data.parseJson(jsonObject.getJSONObject("data"));
            extension = schema.getItemExtension();
            JSONObject extensionObject = jsonObject.optJSONObject("extension");
            // If the schema gives a model but the JSON has no extension object, getExtension
            // returns that model unparsed, with default field values.
            if(extension!=null && extensionObject!=null) {
                extension.parseJson(extensionObject);
            }
        }

    }

    public static class ErrorResponse {

        private String code;
        private String message;

        public void parse(String json) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.getString("code");
            message = jsonObject.getString("message");
        }

    }

    public static class CollectionPage <T extends ModelSchema> {
        private String href;
        private List<CollectionItem<T>> items;
        private JsonModel extension;
        private ErrorResponse error;

        public List<CollectionItem<T>> getItems() {
            return items;
        }

        public JsonModel getExtension() {
            return extension;
        }

        public void parse(String json, T schema) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            href = jsonObject.getString("href");
            items = new ArrayList<CollectionItem<T>>();
            JSONArray itemsArray = jsonObject.getJSONArray("items");
            for(int i = 0; i<itemsArray.length(); i++) {
                String itemString = itemsArray.getString(i);
                CollectionItem<T> item = new CollectionItem<T>();
                item.parse(itemString, schema);
                items.add(item);
            }
            // A schema may return null here, as the payment schemas do, and any collection
            // extension in the JSON is then ignored.
            extension = schema.getCollectionInfo();
            JSONObject extensionObject = jsonObject.optJSONObject("extension");
            if(extension!=null && extensionObject!=null) {
                extension.parseJson(extensionObject);
            }
            ErrorResponse errorResponse = new ErrorResponse();
            // The error key is required: when it is missing, getString throws and the page is
            // never assigned.
            errorResponse.parse(jsonObject.getString("error"));
            error = errorResponse;
        }
    }

    public void parse(String json, Class<T> schemaClass) throws JSONException {
        // the schema decides which models the collection, its items and extensions are parsed into
        T schema = null;
        try {
            // Needs an accessible no-argument constructor; failures are only logged.
            schema = schemaClass.newInstance();
        } catch (InstantiationException e) {
            DebugUtils.logException(e);
        } catch (IllegalAccessException e) {
            DebugUtils.logException(e);
        }
        if(schema!=null) {
            JSONObject jsonObject = new JSONObject(json);
            CollectionPage<T> page = new CollectionPage<T>();
            page.parse(jsonObject.getString("collection"), schema);
            this.page = page;
        }
    }

}
