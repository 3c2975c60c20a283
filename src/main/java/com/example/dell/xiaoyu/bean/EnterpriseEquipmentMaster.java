/*
 * Pairs a device code with a device name, each a String with a plain getter and setter.
 */
package com.example.dell.xiaoyu.bean;

/**
 * Device of an enterprise whose master the user is.
 */
public class EnterpriseEquipmentMaster {
    /**
     * The underscores carry over into the accessor names, getDevice_code and getDevice_name.
     */
    private String device_code;
    private String device_name;

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}
