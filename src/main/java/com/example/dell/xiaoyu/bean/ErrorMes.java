/*
 * Carries an id and a type; lacking setters, both are filled only by reflection or
 * deserialization.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

/**
 * 查看所有绑定设备的消息：设备异常、电量不足等
 */

public class ErrorMes implements Serializable {
    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
