/*
 * Response holding a list of app entries, each with a name and an int id; the list starts empty.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class AppInfo extends BaseReponse {

	private List<AppInfoBean> list = new ArrayList<AppInfoBean>();

	public List<AppInfoBean> getList() {
		return list;
	}

	public static class AppInfoBean {
		private String app_name;
		private int id;

		public String getApp_name() {
			return app_name;
		}

		public int getId() {
			return id;
		}

	}
	
}
