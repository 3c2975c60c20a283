/*
 * Represents one location with an id, content text, a name and device code, an isExpanded flag,
 * and a nested list of Device entries, each with its own checked flag. The expanded and checked
 * flags are set through setters. The device list starts empty and is handed out live for callers
 * to fill or read.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleLoc implements Serializable {
    /**
     * False by default, so each location starts collapsed until setExpanded(true) is called.
     */
    private boolean isExpanded;

    public String getContent() {
        return content;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private String content;

    private String id;
    /**
     * location_name has a getter but no setter.
     */
    private String location_name;  //区域名称

    public List<Device> getDeviceList() {
        return deviceList;
    }

    /**
     * Package-visible and without a setter; getDeviceList returns this same list, so devices are
     * added through the returned list.
     */
    List<Device> deviceList = new ArrayList<>();

    public String getDeviceCode() {
        return device_code;
    }

    /**
     * The accessor names are camelCase but write the snake_case field device_code, which is the
     * name a field-based reader sees.
     */
    public void setDeviceCode(String device_code) {
        this.device_code = device_code;
    }

    private String device_code;

    public String getLocation_name() {
        return location_name;
    }

    /**
     * Static, so devices can exist apart from any ArticleLoc instance.
     */
    public static class Device {
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        private boolean isChecked;  //选中标志

        private String device_name;  //设备名称
        /**
         * Has only a getter, so it is set only by reflective filling.
         */
        private String device_code;  //设备编码

        public String getLocationId() {
            return locationId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        /**
         * Kept as a String, so the default is the text "-1" and checks for it must compare
         * strings, not ints.
         */
        private String locationId = "-1";  //位置ID，默认-1

        public String getDevice_code() {
            return device_code;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }
    }
}
