/*
 * Holds one log record as five plain fields that are filled through setters and read back through
 * getters, with no validation and no derived values.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

/**
 * Implements Serializable so a record can pass through Java serialization. Every field is a String
 * or an int, and the Strings stay null until set.
 */
public class LogItem implements Serializable {
    private String addTime;
    private int id;
    private String msg;
    private String placeCode;
    private String userId;

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getUserId() {
        return userId;
    }
}
