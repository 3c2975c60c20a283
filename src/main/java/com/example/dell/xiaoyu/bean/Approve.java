/*
 * Carries one approval record: who applied and why, the applicant's department and avatar, who
 * approved and from which department, the status and refusal reason, and the Apply entries it
 * covers. Every field has a setter, so a record can be built by hand or filled reflectively.
 * Getters return the stored values unchanged.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Approve implements Serializable{
    /**
     * addTime and lastChanged are kept as raw strings; no date parsing or ordering is done here.
     */
    private String addTime;
    private String applyReason;
    private String departmentName;

    public String getUserId() {
        return userId;
    }

    /**
     * userId is a String while id below is an int, so the two keys are compared differently.
     */
    private String userId;
    private String placeCode;

    public String getApproverHead() {
        return approverHead;
    }

    private String approverHead;

    public int getId() {
        return id;
    }

    /**
     * Stays 0 until setId or filling assigns it.
     */
    private int id;
    private String approver;
    private String approverTrueName;

    public String getUserTrueName() {
        return userTrueName;
    }

    private String userTrueName;
    /**
     * A raw int code; this class attaches no meaning to its values, so callers must interpret it.
     */
    private int recordStatus;
    private String lastChanged;
    private String approverDepartmentName;
    private String userHead;

    public String getUserHead() {
        return userHead;
    }

    public String getApproverTrueName() {
        return approverTrueName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getDepartmentName() {
        return departmentName;
    }



    public String getApprover() {
        return approver;
    }



    public String getApproverDepartmentName() {
        return approverDepartmentName;
    }

    public String getLastChanged() {
        return lastChanged;
    }

    /**
     * Like the other strings, it stays null until set.
     */
    private String refuseReason;

    public String getPlaceCode() {
        return placeCode;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    /**
     * Starts as an empty list, but setDetails replaces it with whatever is passed, including null,
     * so getDetails can return null after that.
     */
    private List<Apply> details = new ArrayList<>();

    /**
     * Returns the live list, so adding to it changes this record.
     */
    public List<Apply> getDetails() {
        return details;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }


    public void setApprover(String approver) {
        this.approver = approver;
    }


    public void setApproverDepartmentName(String approverDepartmentName) {
        this.approverDepartmentName = approverDepartmentName;
    }

    public void setApproverHead(String approverHead) {
        this.approverHead = approverHead;
    }

    public void setApproverTrueName(String approverTrueName) {
        this.approverTrueName = approverTrueName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes by the caller show up here.
     */
    public void setDetails(List<Apply> details) {
        this.details = details;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastChanged(String lastChanged) {
        this.lastChanged = lastChanged;
    }



    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTrueName(String userTrueName) {
        this.userTrueName = userTrueName;
    }
}
