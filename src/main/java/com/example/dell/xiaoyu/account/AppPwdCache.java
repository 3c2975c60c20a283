package com.example.dell.xiaoyu.account;

import com.example.dell.xiaoyu.bean.AppPwdBean;

import java.util.ArrayList;
import java.util.List;

public class AppPwdCache {

	/**
	 * A lazy singleton; getInstance is synchronized so only one instance is ever created.
	 */
	private static AppPwdCache instance;

	private AppPwdCache(){
	}
	private List<AppPwdBean.AppPwd> accounts =  new ArrayList<AppPwdBean.AppPwd>();

	public static synchronized AppPwdCache getInstance(){
		if(instance == null){
			instance = new AppPwdCache();
		}
		return  instance;
	}

	public void setAccounts(List<AppPwdBean.AppPwd> accounts){
		synchronized (this){
			// The list is always cleared, so passing null empties the cache.
			this.accounts.clear();
			if(accounts != null) {
				this.accounts.addAll(accounts);
			}
		}
	}

	public List<AppPwdBean.AppPwd> getAccounts(){
		// Returns a copy, so callers cannot change the cached list; the copy is made while
		// holding the lock that setAccounts uses.
		synchronized (this){
			return new ArrayList<AppPwdBean.AppPwd>(accounts);
		}
	}

}
