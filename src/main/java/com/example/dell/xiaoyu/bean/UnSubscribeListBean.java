/*
 * Wraps a response whose data holds a device code, a user group and a list of UnSubscribeInfoBean
 * entries.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class UnSubscribeListBean extends BaseReponse {
    private UnSubscribe data;

    public UnSubscribe getData() {
        return data;
    }

    public void setData(UnSubscribe data) {
        this.data = data;
    }

    public static class UnSubscribe{
        /**
         * The list field is named data, like the outer wrapper's field, but is reached through
         * getList and setList; all three fields are package-private and start null or 0.
         */
        List<UnSubscribeInfoBean> data;
        String deviceCode ;
        int userGroup;

        public String getDeviceCode() {
            return deviceCode;
        }

        public List<UnSubscribeInfoBean> getList() {
            return data;
        }

        public int getUserGroup() {
            return userGroup;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setList(List<UnSubscribeInfoBean> list) {
            this.data = list;
        }

        public void setUserGroup(int userGroup) {
            this.userGroup = userGroup;
        }
    }
}
