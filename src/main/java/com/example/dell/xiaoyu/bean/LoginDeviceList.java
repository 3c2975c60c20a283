/*
 * Describes one device entry in a login result. String fields hold codes, names and the url, and
 * int fields hold status, type and count values. Each accessor reads or writes its single field
 * directly, with no range checks and no links between fields.
 */
package com.example.dell.xiaoyu.bean;

public class LoginDeviceList {

	/**
	 * The int fields start at 0 and the String fields at null. A getter returns 0 or null for
	 * anything never set, so an unset int cannot be told apart from one set to 0.
	 */
	private int allow_connection;
	private String company_code;
	private String device_code;
	private String device_model;
	private String device_name;
	private String firmware_type;
	private String location_name;
	private int number;
	private int open_status;
	private int reg_type;
	private String url;
	private String user_name;
	private int wakeup_status;
	private int with_grants;

	public int getAllow_connection() {
		return allow_connection;
	}

	public String getCompany_code() {
		return company_code;
	}

	public String getDevice_code() {
		return device_code;
	}

	public String getDevice_model() {
		return device_model;
	}

	public String getDevice_name() {
		return device_name;
	}

	public String getFirmware_type() {
		return firmware_type;
	}

	public String getLocation_name() {
		return location_name;
	}

	public int getNumber() {
		return number;
	}

	public int getOpen_status() {
		return open_status;
	}

	public int getReg_type() {
		return reg_type;
	}

	public String getUrl() {
		return url;
	}

	public String getUser_name() {
		return user_name;
	}

	public int getWakeup_status() {
		return wakeup_status;
	}

	public int getWith_grants() {
		return with_grants;
	}

	/**
	 * Setters accept any int or any String, null included, and overwrite the old value. The class
	 * does not tie one field to another, such as open_status to allow_connection.
	 */
	public void setAllow_connection(int allow_connection) {
		this.allow_connection = allow_connection;
	}

	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setFirmware_type(String firmware_type) {
		this.firmware_type = firmware_type;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOpen_status(int open_status) {
		this.open_status = open_status;
	}

	public void setReg_type(int reg_type) {
		this.reg_type = reg_type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setWakeup_status(int wakeup_status) {
		this.wakeup_status = wakeup_status;
	}

	public void setWith_grants(int with_grants) {
		this.with_grants = with_grants;
	}

}
