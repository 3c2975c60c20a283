/*
 * Describes one fingerprint entry with its user, lock and validity data: user type and id,
 * fingerprint data, begin and end times, weekday string, groups, random number, local and cloud
 * fingerprint ids, lock number, protocol version and operation type. Each field is a plain value
 * set and read one by one; nothing checks ranges or links fields to each other, so for example
 * beginTime is never compared with endTime. It is Serializable, so it can be stored or passed
 * whole.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class UfcInfoBean implements Serializable {

    //用户类型
    private int userType;
    /**
     * user_id and finger are Strings left null until set, while the numeric fields default to 0,
     * which code reading them cannot tell apart from a real 0.
     */
    private String user_id;
    private String finger;

    //开始时间
    private String beginTime;

    //结束时间
    private String endTime;
    //无锁超时时间
    private int notLockOverTime;

    //用户设备组
    private int userDeviceGroup;

    //用户组
    private int userGroup;

    //随机数
    private long randomNum;

    //指纹id
    private long fingerId;

    //锁编号
    private int lockNum;

    //协议版本号
    private int protocolVersion;

    //周
    private String week;

    //云指纹ID
    private long fingerprintCloudId;

    //操作类型
    private int type;

    /**
     * Times and week are kept as raw strings, so no date format is parsed or enforced here.
     */
    public String getBeginTime() {
        return beginTime;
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

    public int getLockNum() {
        return lockNum;
    }

    public int getNotLockOverTime() {
        return notLockOverTime;
    }

    public int getProtocolVersion() {
        return protocolVersion;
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

    public int getUserGroup() {
        return userGroup;
    }

    public int getUserType() {
        return userType;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWeek() {
        return week;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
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

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public void setNotLockOverTime(int notLockOverTime) {
        this.notLockOverTime = notLockOverTime;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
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

    public void setUserGroup(int userGroup) {
        this.userGroup = userGroup;
    }

    /**
     * The parameter is named user_type but it writes the camel-case userType field that
     * getUserType returns.
     */
    public void setUserType(int user_type) {
        this.userType = user_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWeek(String week) {
        this.week = week;
    }

}
