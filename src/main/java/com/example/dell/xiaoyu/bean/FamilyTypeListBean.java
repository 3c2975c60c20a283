/*
 * Wraps a list of FamilyTypeArticleBean.FamilyTypeArticle, reached as getData().getTypeList();
 * both levels start null.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class FamilyTypeListBean extends BaseReponse {
    public static class FamilyTypeList {
        List<FamilyTypeArticleBean.FamilyTypeArticle> typeList;

        public List<FamilyTypeArticleBean.FamilyTypeArticle> getTypeList() {
            return typeList;
        }
    }

    private FamilyTypeList data;

    public FamilyTypeList getData() {
        return data;
    }
}
