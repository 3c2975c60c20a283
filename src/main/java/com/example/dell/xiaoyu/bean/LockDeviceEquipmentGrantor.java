/*
 * Describes one user entry: identity and department strings, a user type, begin and end times, a
 * family code, unlock and weekly settings, a head image reference and a lock count. The same first
 * twelve fields appear in LockExpired and LockNotExpired, but there the count is named lockNum and
 * three more fields follow. Code copying between these classes must map that name by hand.
 */
package com.example.dell.xiaoyu.bean;

public class LockDeviceEquipmentGrantor {

    private String department_id;
    private String department_name;
    private String true_name;
    private String user_id;
    private String user_name;
    /**
     * user_type is an int code that reads as 0 when unset.
     */
    private int user_type;
    /**
     * begin_time and end_time are raw strings. No parsing happens here, and no check that begin
     * comes before end.
     */
    private String begin_time;
    private String end_time;
    private String family_code;
    /**
     * unlock_required and weekly_setup are int values with no range check.
     */
    private int unlock_required;
    private String user_head_img;
    private int weekly_setup;
    /**
     * This class uses snake case here, while LockExpired and LockNotExpired use lockNum.
     * Field-based and accessor-based mapping therefore see different names across these classes.
     */
    private int lock_num;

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

    public int getLock_num() {
        return lock_num;
    }

    public void setLock_num(int lock_num) {
        this.lock_num = lock_num;
    }
}
