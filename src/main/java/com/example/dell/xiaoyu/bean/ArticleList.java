/*
 * Keeps an ArrayList of Article named itemList and exposes it as data. It starts empty, and
 * setData swaps in the caller's list without copying.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleList implements Serializable {

    ArrayList<Article> itemList = new ArrayList<>();

    public ArrayList<Article> getData() {
        return itemList;
    }

    public void setData(ArrayList<Article> itemList) {
        this.itemList = itemList;
    }
}
