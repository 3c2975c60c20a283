/*
 * Adds to BaseReponse a list of Approve records, exposed as data. The list starts empty and
 * setData swaps in the caller's list as is.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class ApproveListBean extends BaseReponse{
    List<Approve> list = new ArrayList<>();

    public List<Approve> getData() {
        return list;
    }

    public void setData(List<Approve> list) {
        this.list = list;
    }
}
