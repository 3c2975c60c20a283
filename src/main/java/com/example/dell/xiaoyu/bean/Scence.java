/*
 * Holds one place entry, the element type of both the company and family lists in ScenceListBean.
 * It stores codes, names, address, description, owner, logos, phone, counts and the user's role
 * exactly as given. The device, location and user counts are stored values and are not computed
 * here. Every field except companyLogo has a setter.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class Scence implements Serializable {

    private String company_code;
    private String company_name;
    private String create_date;
    private int device_count;
    private String family_address;
    private String family_code;
    private String family_desc;
    /**
     * family_id is a long while family_code is a String, and nothing ties the two together.
     */
    private long family_id;
    private String family_name;
    private String family_owner;
    private int location_count;
    private String logo;
    private String mobile_phone;
    /**
     * role_code has its setter near the top of the class and its getter at the end.
     */
    private int role_code;

    /**
     * companyLogo is separate from logo and has no setter, so it stays null unless filled from
     * outside.
     */
    public String getCompanyLogo() {
        return companyLogo;
    }




    public void setRole_code(int role_code) {
        this.role_code = role_code;
    }



    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getDevice_count() {
        return device_count;
    }

    public void setDevice_count(int device_count) {
        this.device_count = device_count;
    }

    public String getFamily_address() {
        return family_address;
    }

    public void setFamily_address(String family_address) {
        this.family_address = family_address;
    }

    public String getFamily_code() {
        return family_code;
    }

    public void setFamily_code(String family_code) {
        this.family_code = family_code;
    }

    public String getFamily_desc() {
        return family_desc;
    }

    public void setFamily_desc(String family_desc) {
        this.family_desc = family_desc;
    }

    public long getFamily_id() {
        return family_id;
    }

    public void setFamily_id(long family_id) {
        this.family_id = family_id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }
    public String getFamily_owner() {
        return family_owner;
    }
    public void setFamily_owner(String family_owner) {
        this.family_owner = family_owner;
    }

    public int getLocation_count() {
        return location_count;
    }

    public void setLocation_count(int location_count) {
        this.location_count = location_count;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    /**
     * Declared after its accessors, and defaults to 0 until setUser_count runs.
     */
    private int user_count;
    private String companyLogo;
    public int getRole_code() {
        return role_code;
    }
}
