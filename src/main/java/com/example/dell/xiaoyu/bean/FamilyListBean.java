/*
 * Typed reply that adds a list of Family entries as data to the inherited retCode and message.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Reply listing the user's families.
 */
public class FamilyListBean extends BaseReponse {
    private List<Family> data;

    public List<Family> getData() {
        return data;
    }

    public void setData(List<Family> data) {
        this.data = data;
    }
}
