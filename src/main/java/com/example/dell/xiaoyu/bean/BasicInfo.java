/*
 * Collects four money amounts (initial, apply, purchase, end), matching int counts and a list of
 * PlaceItem rows. Only getters exist, so values come from reflective filling. Until then the
 * numbers read zero and the list is empty.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasicInfo implements Serializable{
    /**
     * Amounts are doubles while counts below are ints, so the two kinds of value are kept in
     * separate fields.
     */
    private double initial;
    private double apply;
    private double purchase;
    private double end;
    private int totalPurchaseNum;

    public double getInitial() {
        return initial;
    }

    public double getApply() {
        return apply;
    }

    public double getPurchase() {
        return purchase;
    }

    public double getEnd() {
        return end;
    }

    public int getTotalPurchaseNum() {
        return totalPurchaseNum;
    }

    public int getTotalApplyNum() {
        return totalApplyNum;
    }

    public int getInitialNum() {
        return initialNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public List<PlaceItem> getItemList() {
        return itemList;
    }

    private int totalApplyNum;
    private int initialNum;
    private int endNum;

    /**
     * The list starts empty and is returned live by getItemList, with no way to replace it.
     */
    private List <PlaceItem> itemList = new ArrayList<>();
}
