/*
 * Holds one company's code, name, logo, contact phone, role code and two counts, with a getter and
 * setter per field and no validation.
 */
package com.example.dell.xiaoyu.bean;

public class EnterpriseCompanyInfo {

    private String company_code;
    private String company_name;
    /**
     * enumber and number are separate int counts that both read 0 until set, so a missing value
     * looks like zero; neither is derived from the other.
     */
    private int enumber;
    private String logo;
    private String mobile_phone;
    private int number;
    /**
     * role_code is stored as given, with no range or known-value check here.
     */
    private int role_code;

    public String getCompany_code() {
        return company_code;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getEnumber() {
        return enumber;
    }

    public String getLogo() {
        return logo;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public int getNumber() {
        return number;
    }

    public int getRole_code() {
        return role_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setEnumber(int enumber) {
        this.enumber = enumber;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRole_code(int role_code) {
        this.role_code = role_code;
    }
}
