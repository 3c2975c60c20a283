/*
 * Holds one family record with id, code, name, address, description, creation date as a string,
 * device count and owner contact details. It has one getter and setter per field and no checks.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so Java serialization derives one from the class members.
 * Adding, removing or retyping a field makes previously serialized instances fail to load.
 */
public class Family implements Serializable {
    private String create_date;
    private int deviceNum;
    private String family_address;
    private String family_code;
    private String family_desc;
    /**
     * family_id is a long and family_code a String; nothing here keeps the two identifiers
     * consistent, and family_id reads 0 until set.
     */
    private long family_id;
    private String family_name;
    /**
     * mobilePhone and userHeadImg are camelCase while the rest are snake_case, and the accessor
     * names follow each field, so keep that mix if anything binds by name.
     */
    private String mobilePhone;
    private String family_owner;
    private String userHeadImg;

    public String getCreate_date() {
        return create_date;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public String getFamily_address() {
        return family_address;
    }

    public String getFamily_code() {
        return family_code;
    }

    public String getFamily_desc() {
        return family_desc;
    }

    public long getFamily_id() {
        return family_id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getFamily_owner() {
        return family_owner;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setFamily_address(String family_address) {
        this.family_address = family_address;
    }

    public void setFamily_code(String family_code) {
        this.family_code = family_code;
    }

    public void setFamily_desc(String family_desc) {
        this.family_desc = family_desc;
    }

    public void setFamily_id(long family_id) {
        this.family_id = family_id;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public void setFamily_owner(String family_owner) {
        this.family_owner = family_owner;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

}
