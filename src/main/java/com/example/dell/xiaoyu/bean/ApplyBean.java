package com.example.dell.xiaoyu.bean;

/**
 * One line of a supplies application sent to the server: item id and quantity.
 */
public class ApplyBean {
    private int itemId;
    private int itemNum;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }
}
