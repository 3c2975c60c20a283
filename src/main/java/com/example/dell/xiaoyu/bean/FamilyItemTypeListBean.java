/*
 * Wraps a list of FamilyItemType, reached as getData().getList(). The inner list has no setter,
 * and either level may be null.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class FamilyItemTypeListBean extends BaseReponse {
    public static class FamilyItemTypeList {
        private List<FamilyItemType> list;
        public List<FamilyItemType> getList() {
            return list;
        }
    }
    private FamilyItemTypeList data;
    public FamilyItemTypeList getData() {
        return data;
    }
    public void setData(FamilyItemTypeList data) {
        this.data = data;
    }
}
