/*
 * Serializable holder of a date string and a money amount, with read-only accessors.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class APData implements Serializable {
    private String date;
    private double money;

    public String getDate() {
        return date;
    }

    public double getMoney() {
        return money;
    }

}
