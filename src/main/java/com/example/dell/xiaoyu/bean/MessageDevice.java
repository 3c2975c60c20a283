/*
 * Response wrapper whose data holds two device lists: one for devices bound to the user and one
 * for devices the user owns.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageDevice extends BaseReponse {

    /**
     * Null until setData is called.
     */
    PlaceDevice data;

    public PlaceDevice getData() {
        return data;
    }

    public void setData(PlaceDevice data) {
        this.data = data;
    }

    public static class PlaceDevice {
        /**
         * Both lists start empty, so a list never filled reads as empty unless a setter stores
         * null.
         */
        List<MainNewJson.DataBean.DeviceListBean> userBoundDevice = new ArrayList<>();
        List<MainNewJson.DataBean.DeviceListBean> userOwnerDevice = new ArrayList<>();

        public List<MainNewJson.DataBean.DeviceListBean> getUserBoundDevice() {
            return userBoundDevice;
        }

        public List<MainNewJson.DataBean.DeviceListBean> getUserOwnerDevice() {
            return userOwnerDevice;
        }

        public void setUserBoundDevice(List<MainNewJson.DataBean.DeviceListBean> userBoundDevice) {
            this.userBoundDevice = userBoundDevice;
        }

        public void setUserOwnerDevice(List<MainNewJson.DataBean.DeviceListBean> userOwnerDevice) {
            this.userOwnerDevice = userOwnerDevice;
        }
    }
}
