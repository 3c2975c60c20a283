/*
 * Response wrapping an AllocationInfo, which holds a device code and a list of AllocationInfoBean
 * entries.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class AllocationListBean extends BaseReponse {
    private AllocationInfo data;

    public AllocationInfo getData() {
        return data;
    }

    public void setData(AllocationInfo data) {
        this.data = data;
    }


    public static class AllocationInfo {
        String deviceCode;
        List<AllocationInfoBean> data;

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        /**
         * getList and setList read and write the field named data, so the accessor names differ
         * from that field's name.
         */
        public List<AllocationInfoBean> getList() {
            return data;
        }

        public void setList(List<AllocationInfoBean> data) {
            this.data = data;
        }
    }
}
