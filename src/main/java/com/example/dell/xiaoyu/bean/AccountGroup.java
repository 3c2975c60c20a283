/*
 * Groups password entries under one PC title, and selectedIndex marks which entry is chosen.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class AccountGroup {
	public String pcTitle;

	public List<AppPwdBean.AppPwd> accounts;
	//默认第一条数据
	public int selectedIndex = 0;

	public AccountGroup(String windowsName) {
		this.pcTitle = windowsName;
		accounts = new ArrayList<AppPwdBean.AppPwd>();
	}

	/**
	 * Appends without checking for duplicates or null.
	 */
	public void addAccount(AppPwdBean.AppPwd account) {
		accounts.add(account);
	}

}
