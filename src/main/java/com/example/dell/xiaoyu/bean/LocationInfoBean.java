/*
 * Describes one location by integer id, name and company code. It is Serializable, so it can pass
 * through Java object streams.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, changing the fields changes the derived one and breaks
 * reading older serialized copies.
 */
public class LocationInfoBean implements Serializable {

    private String company_code;
    private int id;
    private String location_name;

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }
}
