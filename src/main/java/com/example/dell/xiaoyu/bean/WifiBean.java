/*
 * Holds a device id, a type and a changeNet value, all Strings set and read without checks; it is
 * Serializable so it can be passed whole.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class WifiBean implements Serializable {

    private String changeNet;

    private String deviceId;

    private String type;

    public String getChangeNet() {
        return changeNet;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getType() {
        return type;
    }

    public void setChangeNet(String changeNet) {
        this.changeNet = changeNet;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
