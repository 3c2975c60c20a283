/*
 * Holds a name, price and last price; with no setters, the fields stay null and 0.0 unless written
 * directly.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

/**
 *  增值服务
 */
public class VIPProduct implements Serializable {

    private String name;

    private double last_price;

    private double price;

    public double getLast_price() {
        return last_price;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
