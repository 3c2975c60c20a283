/*
 * Holds one feedback entry with a time, id, status, text fields, a type code and label, a picture
 * list, a flag and a reply, each stored as given with no checks.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedBackBean implements Serializable {
    private String add_time;
    private long feedback_id;
    private int complete_status;
    private String proposal;
    private String title;
    /**
     * phone is read and written through getMobile_phone and setMobile_phone, so the field and the
     * accessors must be renamed together.
     */
    private String phone;
    /**
     * type is an int code and type_value a separate string; setting one does not update the other.
     */
    private int type;
    private String type_value;
    /**
     * picList starts empty, but setPicList stores the reference as given. Passing null makes
     * getPicList return null, and the caller's list is shared, not copied.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * flag has a getter but no setter, so it stays 0 unless filled by reflection or
     * deserialization.
     */
    private int flag;
    private String reply;

    public String getAdd_time() {
        return add_time;
    }

    public int getComplete_status() {
        return complete_status;
    }

    public String getProposal() {
        return proposal;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile_phone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public long getFeedback_id() {
        return feedback_id;
    }

    public String getType_value() {
        return type_value;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getReply() {
        return reply;
    }

    public int getFlag() {
        return flag;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setComplete_status(int complete_status) {
        this.complete_status = complete_status;
    }

    public void setProposal(String proposal) {
        this.proposal = proposal;
    }

    public void setFeedback_id(long feedback_id) {
        this.feedback_id = feedback_id;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMobile_phone(String mobile_phone) {
        this.phone = mobile_phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
