/*
 * Describes one fingerprint permission entry as used in the unsubscribe list and the twist-lock
 * fingerprint lists: time window, weekday string, ids, lock number, user, open mode, user groups,
 * user type and operation type. Fields are stored and returned as given with no checks or
 * cross-field rules. It overlaps with UfcInfoBean but differs in types, so values cannot be copied
 * across one to one.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.List;

public class UnSubscribeInfoBean implements Serializable {

    //开始时间
    private String beginTime;

    //结束时间
    private String endTime;

    /**
     * dfpId has no counterpart in UfcInfoBean and defaults to 0 until setDfpId is called.
     */
    private int dfpId;

    //用户设备组
    private int userDeviceGroup;

    //随机数
    private long randomNum;

    //指纹id
    private long fingerId;

    //锁编号
    private String lockNum;

    //操作类型
    private int type;

    //周
    private String week;

    private String finger;

    //云指纹ID
    private long fingerprintCloudId;

    private String userId;

    /**
     * openMode is a plain int with no range check; 0 is its value until set.
     */
    private int openMode;

    /**
     * userGroups is a list where UfcInfoBean has a single userGroup int; setUserGroups stores the
     * given list reference itself, so later changes to that list show through getUserGroups.
     */
    private List<Integer> userGroups;

    private int userType;

    public String getBeginTime() {
        return beginTime;
    }

    public int getDfpId() {
        return dfpId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFinger() {
        return finger;
    }

    public long getFingerId() {
        return fingerId;
    }

    public long getFingerprintCloudId() {
        return fingerprintCloudId;
    }

    /**
     * Returns lockNum as a String, whereas UfcInfoBean keeps its lock number as an int, so
     * converting between the two needs parsing.
     */
    public String getLockNum() {
        return lockNum;
    }

    public int getOpenMode() {
        return openMode;
    }

    public long getRandomNum() {
        return randomNum;
    }

    public int getType() {
        return type;
    }

    public int getUserDeviceGroup() {
        return userDeviceGroup;
    }

    public List<Integer> getUserGroups() {
        return userGroups;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getWeek() {
        return week;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDfpId(int dfpId) {
        this.dfpId = dfpId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFinger(String finger) {
        this.finger = finger;
    }

    public void setFingerId(long fingerId) {
        this.fingerId = fingerId;
    }

    public void setFingerprintCloudId(long fingerprintCloudId) {
        this.fingerprintCloudId = fingerprintCloudId;
    }

    public void setLockNum(String lockNum) {
        this.lockNum = lockNum;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public void setRandomNum(long randomNum) {
        this.randomNum = randomNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserDeviceGroup(int userDeviceGroup) {
        this.userDeviceGroup = userDeviceGroup;
    }

    public void setUserGroups(List<Integer> userGroups) {
        this.userGroups = userGroups;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
