/*
 * Holds one lock device's search result: company, device, family, firmware, logo, model and
 * location strings plus a registration type and numeric id, each read and written through plain
 * accessors. It is Serializable and carries the Searchable marker, so it can be passed wherever
 * that marker type is expected. No accessor validates or copies anything, so unset strings stay
 * null and the two numbers stay 0.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class SearchLock implements Serializable, Searchable{

    private String company_code;
    private String company_name;
    private String device_code;
    private String device_name;
    private String family_name;
    private String firmware_type;
    private String logo;
    private String model_name;
    private String user_location_id;
    private int reg_type;
    private long  id;

    public String getCompany_name() {
        return company_name;
    }

    public String getUser_location_id() {
        return user_location_id;
    }

    /**
     * Reads company_code, not a field called code; setCode writes the same field, so the pair
     * round-trips the company code.
     */
    public String getCode() {
        return company_code;
    }

    public String getDevice_code() {
        return device_code;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getFamily_name() {
        return family_name;
    }

    public String getFirmware_type() {
        return firmware_type;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * getModelName and getModel_name both return model_name, and setModelName and setModel_name
     * both write it, so either naming pair sees the other's changes.
     */
    public String getModelName() {
        return model_name;
    }

    public int getReg_type() {
        return reg_type;
    }

    public long getId() {
        return id;
    }


    public String getModel_name() {
        return model_name;
    }

    public void setModelName(String model_name){this.model_name = model_name;
    }


    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setUser_location_id(String user_location_id) {
        this.user_location_id = user_location_id;
    }

    public void setCode(String code) {
        this.company_code = code;
    }


    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void  setDevice_code(String device_code){
        this.device_code = device_code;
    }


    public void setDevice_name(String device_name){
        this.device_name = device_name;
    }



    public void setFamily_name(String family_name){
        this.family_name = family_name;
    }


    public  void setFirmware_type(String firmware_type){
        this.firmware_type = firmware_type;
    }

    public void setId(long id) {
        this.id = id;
    }


    public void setReg_type(int reg_type) {
        this.reg_type = reg_type;
    }
}
