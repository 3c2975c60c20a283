/*
 * Holds one line of a purchase: the record and item it points to, name, images, unit, quantities
 * and prices. Every field has only a getter.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class PurchaseItem implements Serializable {

    private int id;
    private int recordId;
    private int itemId;
    private String itemName;
    private String itemImage;
    private String unit;
    /**
     * A second image field beside itemImage; nothing here chooses between them.
     */
    private String imageUrl;
    private int num;
    private double price;
    /**
     * purchaseNum is separate from num, and neither is derived from the other.
     */
    private int purchaseNum;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public int getNum() {
        return num;
    }

    public double getPrice() {
        return price;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getUnit() {
        return unit;
    }

    public double getItemPurchasePrice() {
        return itemPurchasePrice;
    }

    /**
     * Separate from price, and nothing here keeps the two equal.
     */
    private double itemPurchasePrice;
}
