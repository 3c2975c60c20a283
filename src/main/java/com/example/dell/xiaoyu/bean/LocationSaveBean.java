/*
 * Response type that carries a single LocationInfoBean as its data payload; getData returns null
 * until set.
 */
package com.example.dell.xiaoyu.bean;

public class LocationSaveBean extends BaseReponse {
    private LocationInfoBean data;

    public LocationInfoBean getData() {
        return data;
    }

    public void setData(LocationInfoBean data) {
        this.data = data;
    }
}
