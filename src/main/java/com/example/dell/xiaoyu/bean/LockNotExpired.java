/*
 * Holds one user entry for LockData's not-expired list and is identical, field for field, to
 * LockExpired. Because they are separate classes, LockData keeps the two lists as distinct types.
 * Any change of field name or type has to be made in both to keep code that handles either list
 * working the same way.
 */
package com.example.dell.xiaoyu.bean;

public class LockNotExpired {

    private String department_id;
    private String department_name;
    private String true_name;
    private String user_id;
    private String user_name;
    private int user_type;
    /**
     * Nothing in the object records which list it belongs to. begin_time and end_time are unparsed
     * strings, so choosing the list for an entry happens outside this class.
     */
    private String begin_time;
    private String end_time;
    private String family_code;
    private int unlock_required;
    private String user_head_img;
    private int weekly_setup;
    /**
     * lockNum is a plain int that defaults to 0 and is not tied to LockData's amount.
     */
    private int lockNum;
    /**
     * assigner_name, mobile_phone and user_head_img are returned exactly as set, and are null when
     * never set.
     */
    private String assigner_name;
    private String mobile_phone;
    /**
     * with_grants is an unchecked int; no method in this class acts on its value.
     */
    private int with_grants;

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFamily_code() {
        return family_code;
    }

    public void setFamily_code(String family_code) {
        this.family_code = family_code;
    }

    public int getUnlock_required() {
        return unlock_required;
    }

    public void setUnlock_required(int unlock_required) {
        this.unlock_required = unlock_required;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public int getWeekly_setup() {
        return weekly_setup;
    }

    public void setWeekly_setup(int weekly_setup) {
        this.weekly_setup = weekly_setup;
    }

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public String getAssigner_name() {
        return assigner_name;
    }

    public void setAssigner_name(String assigner_name) {
        this.assigner_name = assigner_name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public int getWith_grants() {
        return with_grants;
    }

    public void setWith_grants(int with_grants) {
        this.with_grants = with_grants;
    }
}
