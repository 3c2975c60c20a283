package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Reply listing the articles of a lock/cabinet: data is the list of articles.
 */
public class ArticleListBean extends BaseReponse {
    private List<Article> data;

    public List<Article> getData() {
        return data;
    }

    public void setData(List<Article> data) {
        this.data = data;
    }
}
