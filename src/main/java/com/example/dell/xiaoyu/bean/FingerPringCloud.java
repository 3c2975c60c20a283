/*
 * Holds one fingerprint record's settings as plain mutable state: identifiers, the finger data
 * string, a weekly time window and several integer codes for type, protocol, lock count and user
 * grouping. It implements Serializable, so instances can be written to and restored from Java
 * object streams. Each field is read and replaced only through its matching getter and setter,
 * with no validation and no derived values.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and earlier serialized copies then fail to deserialize.
 */
public class FingerPringCloud implements Serializable {

    private String user_id;
    private long fingerprintCloudId;
    private long fingerId;
    /**
     * Stored exactly as given; this class never decodes or checks it.
     */
    private String finger;
    private int type;
    private int protocolVersion;
    /**
     * week, beginTime and endTime are kept as raw strings with no parsing. Their format is
     * whatever the producer supplied, and nothing here requires begin to come before end.
     */
    private String week;
    private String beginTime;
    private String endTime;
    private int notLockOverTime;
    private int lockNum;
    /**
     * Held as long, like the two id fields. Primitive fields default to 0, so an unset value reads
     * as 0 rather than as missing.
     */
    private long randomNum;
    private int userType;
    private int userGroup;
    private int userDeviceGroup;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getFingerprintCloudId() {
        return fingerprintCloudId;
    }

    public void setFingerprintCloudId(long fingerprintCloudId) {
        this.fingerprintCloudId = fingerprintCloudId;
    }

    public long getFingerId() {
        return fingerId;
    }

    public void setFingerId(long fingerId) {
        this.fingerId = fingerId;
    }

    public String getFinger() {
        return finger;
    }

    public void setFinger(String finger) {
        this.finger = finger;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getNotLockOverTime() {
        return notLockOverTime;
    }

    public void setNotLockOverTime(int notLockOverTime) {
        this.notLockOverTime = notLockOverTime;
    }

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public long getRandomNum() {
        return randomNum;
    }

    public void setRandomNum(long randomNum) {
        this.randomNum = randomNum;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(int userGroup) {
        this.userGroup = userGroup;
    }

    public int getUserDeviceGroup() {
        return userDeviceGroup;
    }

    public void setUserDeviceGroup(int userDeviceGroup) {
        this.userDeviceGroup = userDeviceGroup;
    }
}
