/*
 * Describes one applied-for item row: name, total price, size, count, image and a dep string. Only
 * dep and size can change after filling, through their setters, and the rest are read-only.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class ApplyItemDetail implements Serializable{
    private String itemName;
    private double itemTotalPrice;
    /**
     * size and num are separate counts; neither is derived from the other here.
     */
    private int size;
    private int num;
    private String itemImage;
    private String dep;

    public String getDep() {
        return dep;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public double getItemTotalPrice() {
        return itemTotalPrice;
    }

    public int getNum() {
        return num;
    }

    public int getSize() {
        return size;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
