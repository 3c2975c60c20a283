/*
 * Carries the data of a login result: four count values, the account entity and two device lists.
 * Each is set and read as is, with no checks and no copies.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;

public class LoginData {

	/**
	 * The four counts are stored as Strings, not numbers. A caller that needs arithmetic must
	 * parse them and handle null or non-numeric text.
	 */
	private String companyCount;
	private String companyOpenCount;
	private ArrayList<LoginDeviceList> deviceList;
	private LoginEntity entity;
	private String individualCount;
	private String individualOpenCount;
	private ArrayList<LoginOrdinaryDeviceList> ordinaryDeviceList;

	public String getCompanyCount() {
		return companyCount;
	}

	public String getCompanyOpenCount() {
		return companyOpenCount;
	}

	/**
	 * Returns the list reference itself, so changes a caller makes to the list change this
	 * object's list. It is null until setDeviceList runs.
	 */
	public ArrayList<LoginDeviceList> getDeviceList() {
		return deviceList;
	}

	public LoginEntity getEntity() {
		return entity;
	}

	public String getIndividualCount() {
		return individualCount;
	}

	public String getIndividualOpenCount() {
		return individualOpenCount;
	}

	public ArrayList<LoginOrdinaryDeviceList> getOrdinaryDeviceList() {
		return ordinaryDeviceList;
	}

	public void setCompanyCount(String companyCount) {
		this.companyCount = companyCount;
	}

	public void setCompanyOpenCount(String companyOpenCount) {
		this.companyOpenCount = companyOpenCount;
	}

	public void setDeviceList(ArrayList<LoginDeviceList> deviceList) {
		this.deviceList = deviceList;
	}

	public void setEntity(LoginEntity entity) {
		this.entity = entity;
	}

	public void setIndividualCount(String individualCount) {
		this.individualCount = individualCount;
	}

	public void setIndividualOpenCount(String individualOpenCount) {
		this.individualOpenCount = individualOpenCount;
	}

	public void setOrdinaryDeviceList(
			ArrayList<LoginOrdinaryDeviceList> ordinaryDeviceList) {
		this.ordinaryDeviceList = ordinaryDeviceList;
	}

}
