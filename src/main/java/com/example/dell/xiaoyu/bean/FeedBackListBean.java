/*
 * Typed reply that adds a list of FeedBackBean entries as data to the inherited retCode and
 * message.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Reply listing the user's feedback entries.
 */
public class FeedBackListBean extends BaseReponse {
    private List<FeedBackBean> data;

    public List<FeedBackBean> getData() {
        return data;
    }

    public void setData(List<FeedBackBean> data) {
        this.data = data;
    }
}
