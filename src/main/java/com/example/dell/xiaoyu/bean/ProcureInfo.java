/*
 * Summarises purchasing with a purchase count, a purchase amount, an item count and the list of
 * purchased items, all read-only here.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProcureInfo implements Serializable {
    private int purchaseCount;
    private double purchase;
    private int itemCount;

    /**
     * Starts empty; the counts above are stored, not computed from this list.
     */
    private List<PurchaseItem> itemList = new ArrayList<>();

    public int getItemCount() {
        return itemCount;
    }

    public List<PurchaseItem> getItemList() {
        return itemList;
    }

    public double getPurchase() {
        return purchase;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }
}
