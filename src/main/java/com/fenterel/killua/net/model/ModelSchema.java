/*
 * Supplies the models a collection, its items and their extensions parse into.
 */
package com.fenterel.killua.net.model;

public interface ModelSchema {

    public JsonModel getCollectionInfo();

    public JsonModel getItemData();

    public JsonModel getItemExtension();

}
