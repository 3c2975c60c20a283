/*
 * Holds one item type: an id, a content text and a device code, all strings with getters and
 * setters. getDeviceCode and setDeviceCode map to the field device_code, so a field-based reader
 * matches on that spelling.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class ArticleType implements Serializable{

    private String content;
    private String device_code;

    public String getContent() {
        return content;
    }

    public String getDeviceCode() {
        return device_code;
    }

    public String getId() {
        return id;
    }

    private String id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceCode(String device_code) {
        this.device_code = device_code;
    }

    public void setId(String id) {
        this.id = id;
    }
}
