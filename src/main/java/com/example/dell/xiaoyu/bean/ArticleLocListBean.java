/*
 * Adds to BaseReponse a list of ArticleLoc entries, exposed as data. It starts empty, and setData
 * replaces it without copying.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class ArticleLocListBean extends BaseReponse {
    List<ArticleLoc> data = new ArrayList<>();

    public List<ArticleLoc> getData() {
        return data;
    }

    public void setData(List<ArticleLoc> data) {
        this.data = data;
    }
}
