/*
 * Serializable wrapper around one Approve value, which starts as a new Approve rather than null.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class ApplyDetailBean implements Serializable {
    private Approve data = new Approve();

    public Approve getData() {
        return data;
    }

    public void setData(Approve data) {
        this.data = data;
    }

}
