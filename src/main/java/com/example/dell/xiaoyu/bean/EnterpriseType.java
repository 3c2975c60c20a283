/*
 * Describes one entry by code, name, numeric id and parent_code, with plain accessors. No lookup
 * or check ties parent_code to any other entry's code.
 */
package com.example.dell.xiaoyu.bean;

public class EnterpriseType {
    private String enterprise_type_code;
    private String enterprise_type_name;
    /**
     * id is an int kept apart from enterprise_type_code; it reads 0 until set, and nothing keeps
     * the two consistent.
     */
    private int id;
    private String parent_code;

    public String getEnterprise_type_code() {
        return enterprise_type_code;
    }

    public String getEnterprise_type_name() {
        return enterprise_type_name;
    }

    public int getId() {
        return id;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setEnterprise_type_code(String enterprise_type_code) {
        this.enterprise_type_code = enterprise_type_code;
    }

    public void setEnterprise_type_name(String enterprise_type_name) {
        this.enterprise_type_name = enterprise_type_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }
}
