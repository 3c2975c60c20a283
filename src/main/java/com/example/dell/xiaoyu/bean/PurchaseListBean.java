package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Procurement records of a place: the "data" list inside the reply's data object.
 */
public class PurchaseListBean extends BaseReponse {
    private List<Purchase> data;

    public List<Purchase> getData() {
        return data;
    }

    public void setData(List<Purchase> data) {
        this.data = data;
    }
}
