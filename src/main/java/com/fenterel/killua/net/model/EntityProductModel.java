/*
 * Serializable holder for a product's display data: name, price in money and in points, image and
 * description.
 */
package com.fenterel.killua.net.model;

import java.io.Serializable;

public class EntityProductModel implements Serializable {
    public String productId;
    public String productName;
    public String sellingPrice;
    public String sellingScore;
    public String imgUrl;
    public String description;
}
