package com.example.dell.xiaoyu.bean;

/**
 * One line of a procurement sent to the server: item id, quantity and unit price.
 */
public class PurchaseBean {
    private int itemId;
    private int num;
    private double price;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
