/*
 * Holds one push message record as thirteen fields, each set and read directly through matching
 * accessors. Only remark gets an initial value; every other String starts null and every int
 * starts at 0.
 */
package com.example.dell.xiaoyu.bean;

public class MSGListPushMessages {

	/**
	 * add_time, add_time2 and logTime are three independent String fields. None is computed from
	 * another, so each must be set separately.
	 */
	private String add_time;
	private String add_time2;
	private String clazz;
	private String content;
	private String device_code;
	private int id;
	private String logTime;
	private String mobile_phone;
	/**
	 * open_type and status are ints defaulting to 0, while type is a String. The three are
	 * unrelated fields with no checks on their values.
	 */
	private int open_type;
	private String receive_user_id;
	/**
	 * Starts as an empty String rather than null, so getRemark returns a non-null value until
	 * setRemark is called with null.
	 */
	private String remark = "";
	private int status;
	private String type;

	public String getAdd_time() {
		return add_time;
	}

	public String getAdd_time2() {
		return add_time2;
	}

	public String getClazz() {
		return clazz;
	}

	public String getContent() {
		return content;
	}

	public String getDevice_code() {
		return device_code;
	}

	public int getId() {
		return id;
	}

	public String getLogTime() {
		return logTime;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public int getOpen_type() {
		return open_type;
	}

	public String getReceive_user_id() {
		return receive_user_id;
	}

	public String getRemark() {
		return remark;
	}

	public int getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAdd_time2(String add_time2) {
		this.add_time2 = add_time2;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public void setOpen_type(int open_type) {
		this.open_type = open_type;
	}

	public void setReceive_user_id(String receive_user_id) {
		this.receive_user_id = receive_user_id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

}
