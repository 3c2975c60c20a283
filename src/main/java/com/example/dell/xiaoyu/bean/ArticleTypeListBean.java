/*
 * Typed reply that adds a list of ArticleType entries as data to the inherited retCode and
 * message.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Reply listing the article types.
 */
public class ArticleTypeListBean extends BaseReponse {
    private List<ArticleType> data;

    public List<ArticleType> getData() {
        return data;
    }

    public void setData(List<ArticleType> data) {
        this.data = data;
    }
}
