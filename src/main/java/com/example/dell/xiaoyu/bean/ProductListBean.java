/*
 * Response wrapper holding a list of VIPProduct entries.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductListBean extends BaseReponse {

    /**
     * The field is named list but is exposed through getData and setData; setData may store null.
     */
    List<VIPProduct> list = new ArrayList<>();

    public List<VIPProduct> getData() {
        return list;
    }

    public void setData(List<VIPProduct> data) {
        this.list = data;
    }
}
