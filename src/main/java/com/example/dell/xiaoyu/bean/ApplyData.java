/*
 * Pairs a list of ApplyCode records with a list of ApplyDepartment entries; department is public
 * and has accessors too, while code is private.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class ApplyData {
	private List<ApplyCode> code;
	public List<ApplyDepartment> department;
	public List<ApplyCode> getCode() {
		return code;
	}
	public List<ApplyDepartment> getDepartment() {
		return department;
	}
	public void setCode(List<ApplyCode> code) {
		this.code = code;
	}
	public void setDepartment(List<ApplyDepartment> department) {
		this.department = department;
	}
	
}
