/*
 * Describes one device: its code, name, logo, model, company code, location name, a registration
 * type, a device type and a firmware type. Gson fills it by field name, and device_code is also
 * accepted under deviceCode. Most fields have setters, but deviceType can only be read, and only
 * through getOrderType.
 */
package com.example.dell.xiaoyu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindDevice implements Serializable{
    /**
     * Gson reads this from either "device_code" or "deviceCode" in the input and writes it back as
     * "device_code". If both keys appear, the value read last is kept.
     */
    @SerializedName(value = "device_code", alternate = {"deviceCode"})
    private String device_code;

    private String device_name;
    private String logo;
    private String model_name;
    private String company_code;
    private String location_name;
    /**
     * A raw int code, stored as given by setReg_type.
     */
    private int reg_type;
    private int deviceType;

    public String getFirmware_type() {
        return firmware_type;
    }

    public void setFirmware_type(String firmware_type) {
        this.firmware_type = firmware_type;
    }

    private String firmware_type;

    public String getCompany_code() {
        return company_code;
    }

    public String getDevice_code() {
        return device_code;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getModel_name() {
        return model_name;
    }

    /**
     * Returns deviceType despite the name. That field has no setter, so it comes only from Gson
     * filling and stays 0 otherwise.
     */
    public int getOrderType() {
        return deviceType;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public int getReg_type() {
        return reg_type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setReg_type(int reg_type) {
        this.reg_type = reg_type;
    }
}
