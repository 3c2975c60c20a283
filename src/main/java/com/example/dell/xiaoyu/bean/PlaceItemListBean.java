package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Office-supply items of a place: the "data" list inside the reply's data object.
 */
public class PlaceItemListBean extends BaseReponse {
    private List<PlaceItem> data;

    public List<PlaceItem> getData() {
        return data;
    }

    public void setData(List<PlaceItem> data) {
        this.data = data;
    }
}
