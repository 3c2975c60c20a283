/*
 * Wraps a list of Article. DataBean stores it in field list but exposes it as getItemList and
 * setItemList, and the outer data has no setter.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class FamilySearchListBean extends BaseReponse {
    public static class DataBean {
        List<Article> list;

        public List<Article> getItemList() {
            return list;
        }

        public void setItemList(List<Article> itemList) {
            this.list = itemList;
        }
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }
}
