/*
 * Serializable holder of one application line, so an instance can be written whole through Java
 * serialization; each field has a plain getter and setter.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

/**
 * One line of a supplies application: item name, quantity, status text and picture URL.
 */
public class Apply implements Serializable {
    private String itemName;
    /**
     * Primitive int, so a quantity that was never set reads as 0, not null.
     */
    private int itemNum;
    private String itemStatus;
    /**
     * Stored exactly as given; nothing here checks that it is a well-formed URL.
     */
    private String itemUrl;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }
}
