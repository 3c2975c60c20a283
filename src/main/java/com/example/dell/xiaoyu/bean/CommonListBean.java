/*
 * Adds to BaseReponse a list of CommonFeedBack entries, exposed as data. It starts empty, and
 * setData replaces it with the caller's list as is.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class CommonListBean extends BaseReponse{
    List<CommonFeedBack> data = new ArrayList<>();

    public List<CommonFeedBack> getData() {
        return data;
    }

    public void setData(List<CommonFeedBack> data) {
        this.data = data;
    }
}
