/*
 * Wraps one UnSubscribe record, holding a device code and a list of UnSubscribeInfoBean entries,
 * reached through getData().
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class ExitSubscribeListBean extends BaseReponse {
    public static class UnSubscribe {

        String deviceCode;
        List<UnSubscribeInfoBean> delFpList;

        public String getDeviceCode() {
            return deviceCode;
        }

        /**
         * getList and setList read and write delFpList, so a rename of the field or the accessors
         * must keep the pair in step. The list is null until set.
         */
        public List<UnSubscribeInfoBean> getList() {
            return delFpList;
        }

        public void setDeviceCode(String str) {
            this.deviceCode = str;
        }

        public void setList(List<UnSubscribeInfoBean> list) {
            this.delFpList = list;
        }
    }

    private UnSubscribe data;

    public UnSubscribe getData() {
        return data;
    }

    public void setData(UnSubscribe unSubscribe) {
        this.data = unSubscribe;
    }
}
