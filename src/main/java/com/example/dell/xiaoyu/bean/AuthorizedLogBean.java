/*
 * Records one authorization entry: when it was made and by whom, which devices and members it
 * covers as name strings with separate counts, and a prescription window given as start, end and
 * week strings. Every field has a getter and setter and is stored as given, with no parsing or
 * cross-checking.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class AuthorizedLogBean implements Serializable {

    private String authorized_time;
    private String authorized_user_name;
    /**
     * device_names is one string and device_size a separate count. Nothing keeps the two in step,
     * so a caller that changes one must update the other.
     */
    private String device_names;
    private int device_size;
    /**
     * A long, unlike the int ids in the other beans, so it can hold values above 2147483647.
     */
    private long id;
    /**
     * Spelled membe_authorized, and the accessors match; a field-based reader maps it by that
     * exact spelling.
     */
    private String membe_authorized;
    /**
     * Like the device pair, member_size is not derived from member_user_names and must be kept in
     * step by the caller.
     */
    private int member_size;
    private String member_user_names;
    /**
     * The prescription fields are raw strings; start and end are never compared, so an end before
     * the start is stored as given.
     */
    private String prescription;
    private String prescription_end_time;
    private String prescription_start_time;
    private String prescription_week;

    public String getAuthorized_time() {
        return authorized_time;
    }

    public String getAuthorized_user_name() {
        return authorized_user_name;
    }

    public String getDevice_names() {
        return device_names;
    }

    public int getDevice_size() {
        return device_size;
    }

    public long getId() {
        return id;
    }

    public String getMembe_authorized() {
        return membe_authorized;
    }

    public int getMember_size() {
        return member_size;
    }

    public String getMember_user_names() {
        return member_user_names;
    }

    public String getPrescription() {
        return prescription;
    }

    public String getPrescription_end_time() {
        return prescription_end_time;
    }

    public String getPrescription_start_time() {
        return prescription_start_time;
    }

    public String getPrescription_week() {
        return prescription_week;
    }

    public void setAuthorized_time(String authorized_time) {
        this.authorized_time = authorized_time;
    }

    public void setAuthorized_user_name(String authorized_user_name) {
        this.authorized_user_name = authorized_user_name;
    }

    public void setDevice_names(String device_names) {
        this.device_names = device_names;
    }

    public void setDevice_size(int device_size) {
        this.device_size = device_size;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMembe_authorized(String membe_authorized) {
        this.membe_authorized = membe_authorized;
    }

    public void setMember_size(int member_size) {
        this.member_size = member_size;
    }

    public void setMember_user_names(String member_user_names) {
        this.member_user_names = member_user_names;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public void setPrescription_end_time(String prescription_end_time) {
        this.prescription_end_time = prescription_end_time;
    }

    public void setPrescription_start_time(String prescription_start_time) {
        this.prescription_start_time = prescription_start_time;
    }

    public void setPrescription_week(String prescription_week) {
        this.prescription_week = prescription_week;
    }
}
