/*
 * Wraps a response whose data holds a cloud count and a list of UfcInfoBean entries.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class UfcListBean extends BaseReponse {

    private UfcInfo data;

    public UfcInfo getData() {
        return data;
    }

    public void setData(UfcInfo data) {
        this.data = data;
    }

    public static class UfcInfo{
        private int cloudCount;
        private List<UfcInfoBean> ufcInfo;

        public int getCloudCount() {
            return cloudCount;
        }

        /**
         * getList and setList access the ufcInfo field; cloudCount is set on its own, so nothing
         * keeps it equal to the list's size.
         */
        public List<UfcInfoBean> getList() {
            return ufcInfo;
        }

        public void setCloudCount(int cloudCount) {
            this.cloudCount = cloudCount;
        }

        public void setList(List<UfcInfoBean> list) {
            this.ufcInfo = list;
        }
    }

}
