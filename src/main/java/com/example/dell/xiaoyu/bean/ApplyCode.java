/*
 * Plain holder for one apply-code record: who applied (names, phone, user id), the company code,
 * an alias, a note, and the apply and last-change times, all with getters and setters.
 */
package com.example.dell.xiaoyu.bean;

public class ApplyCode {
	private String alias;
	/**
	 * Both time values are stored as strings, and nothing here parses or checks them.
	 */
	private String applyTime;
	private String companyCode;
	/**
	 * id and status are ints, so they read 0 until set, not null.
	 */
	private int id;
	private String lastchanged;
	private String mobilePhone;
	private String note;
	private int status;
	private String trueName;
	private String userId;
	private String userName;
	public String getAlias() {
		return alias;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public String getCompanyCode() {
		return companyCode;
	}
	public int getId() {
		return id;
	}
	public String getLastchanged() {
		return lastchanged;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getNote() {
		return note;
	}
	public int getStatus() {
		return status;
	}
	public String getTrueName() {
		return trueName;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLastchanged(String lastchanged) {
		this.lastchanged = lastchanged;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
