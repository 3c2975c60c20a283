/*
 * Holds one purchase record: the buyer, when it was added and when the purchase was made, the
 * total price and its line items. Every field has only a getter, so values come from outside this
 * class.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Purchase implements Serializable {

    private int id;
    private String placeCode;
    private String buyer;
    private String buyerName;
    private String addTime;
    private String purchaseTime;
    /**
     * Stored as given, not summed from details.
     */
    private double totalPrice;
    /**
     * Starts empty, so getDetails returns an empty list when no items were filled.
     */
    private List<PurchaseItem> details = new ArrayList<>();

    public String getAddTime() {
        return addTime;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public List<PurchaseItem> getDetails() {
        return details;
    }

    public int getId() {
        return id;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
