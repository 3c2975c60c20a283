/*
 * Plain holder for a user's identity, contact, time-window and integer setting fields, each
 * exposed by a getter and setter with no checks or derived values.
 */
package com.example.dell.xiaoyu.bean;

public class DeviceEquipmentAdmin {

    /**
     * begin_time and end_time stay raw strings. Nothing here parses them or checks that the begin
     * comes before the end, so any format or order check belongs to the caller.
     */
    private String begin_time;
    private String department_name;
    private String end_time;
    /**
     * lock_num, unlock_required, user_type and weekly_setup are ints that read 0 when never set,
     * so an unset value cannot be told apart from a real 0.
     */
    private int lock_num;
    private String mobile_phone;
    private String true_name;
    private int unlock_required;
    private String user_head_img;
    /**
     * user_id, user_name and true_name are separate fields, and each setter changes only its own
     * field, so callers must update every one they rely on.
     */
    private String user_id;
    private String user_name;
    private int user_type;
    private int weekly_setup;

    public String getBegin_time() {
        return begin_time;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getLock_num() {
        return lock_num;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getTrue_name() {
        return true_name;
    }

    public int getUnlock_required() {
        return unlock_required;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getWeekly_setup() {
        return weekly_setup;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setLock_num(int lock_num) {
        this.lock_num = lock_num;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setUnlock_required(int unlock_required) {
        this.unlock_required = unlock_required;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setWeekly_setup(int weekly_setup) {
        this.weekly_setup = weekly_setup;
    }
}
