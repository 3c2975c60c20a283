/*
 * Wraps a response whose data payload carries a list of fingerprint entries, nested as data then
 * fingerprintList.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class FingerPrintListBean extends BaseReponse{

    private UfcInfo data;

    public UfcInfo getData() {
        return data;
    }

    public void setData(UfcInfo data) {
        this.data = data;
    }

    public static class UfcInfo {
        private List<UfcInfoBean> fingerprintList;

        /**
         * The accessor names say list while the field is fingerprintList, so field-based and
         * accessor-based mappers see different property names. Returns null until set.
         */
        public List<UfcInfoBean> getList() {
            return fingerprintList;
        }

        public void setList(List<UfcInfoBean> fingerprintList) {
            this.fingerprintList = fingerprintList;
        }
    }
}
