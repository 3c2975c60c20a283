/*
 * Response holding two lists of password entries, multiport and custom, both starting empty. Each
 * AppPwd entry holds an account, its passwords, window titles for several platforms, app details
 * and input settings. With Gson, JSON keys match field names, and device_code also accepts
 * deviceCode. getAccPwdKey and getUniqueKey build keys from the account and password, the second
 * with the PC title as well, so callers can find matching entries.
 */
package com.example.dell.xiaoyu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppPwdBean extends BaseReponse {

	public List<AppPwd> getCustom() {
		return custom;
	}

	public List<AppPwd> getMultiport() {
		return multiport;
	}

	/**
	 * Package-private, with getters only, so outside the package the lists are filled through the
	 * returned references or by deserialization.
	 */
	List<AppPwd> multiport = new ArrayList<AppPwd>();
	List<AppPwd> custom = new ArrayList<AppPwd>();

	/**
	 * Serializable, so an entry can be passed whole where Java serialization is used.
	 */
	public static class AppPwd implements Serializable {

		private String account;
		private String android_jump;

		private String app_id;
		private int app_id2;
		private String app_name;
		private int app_type;
		private int auto_lock_time; // 锁屏时间
		/**
		 * value names the key used when writing, while alternate keys are accepted only when
		 * reading, so "deviceCode" in input also fills this field.
		 */
		@SerializedName(alternate = { "deviceCode" }, value = "device_code")
		private String device_code;
		private int enable;
		private String host_url; // 主机地址
		private String id;
		private String idStr;
		private String input_type;
		/**
		 * Start at -1 and keep that value unless a setter or the parsed input changes it, unlike
		 * the other int fields, which start at 0.
		 */
		private int host_input = -1;
		private int win_input = -1;
		private int mac_input = -1;

		public int getHost_input() {
			return host_input;
		}

		public void setHost_input(int host_input) {
			this.host_input = host_input;
		}

		public int getWin_input() {
			return win_input;
		}

		public void setWin_input(int win_input) {
			this.win_input = win_input;
		}

		public int getMac_input() {
			return mac_input;
		}

		public void setMac_input(int mac_input) {
			this.mac_input = mac_input;
		}

		private String ios_jump;
		private boolean isDefault;
		/**是否是新增*/
		public boolean isNew;
		private boolean isValid;
		private String mac_title;
		/**
		 * Together with isNew, operationType is public with no accessors, so it is set and read
		 * directly.
		 */
		public enum OperationType {
			ADD, UPDATE
		}

		public OperationType operationType;

		private String other_pwd;
		private String password;
		private String pc_title;
		private String pwd2;
		private String pwd3;
		private String remark; // 备注
		private String serial;

		private int status;
		private String strategy;
		private String strategy2;

		private String title_type;

		private int type;

		private String vaultId;
		private int version;
		private String win_title;
		
		 
		public String getAccPwdKey() {
			// Account and password joined by "|": account "a" and password "p" give "a|p". Entries
			// with the same pair match even when their pc_title differs, and a null field becomes
			// the text "null".
			return this.account + "|" + this.password;  //账号、密码相同 唯一  忽略 pc_title
		}
		
		/**
		 * 账号
		 * 
		 * @return
		 */
		public String getAccount() {
			return account;
		}

		public String getAndroid_jump() {
			return android_jump;
		}

		public String getApp_id() {
			return app_id;
		}

		public int getApp_id2() {
			return this.app_id2;
		}

		/**
		 * APP名字
		 * 
		 * @return
		 */
		public String getApp_name() {
			return app_name;
		}

		public int getApp_type() {
			return app_type;
		}

		public int getAuto_lock_time() {
			return auto_lock_time;
		}

		public String getDevice_code() {
			return device_code;
		}

		public int getEnable() {
			return enable;
		}

		public String getHost_url() {
			return host_url;
		}

		public String getId() {
			return id;
		}
		
		public String getIdStr() {
			return idStr;
		}

		public String getInput_type() {
			return input_type;
		}

		public String getIos_jump() {
			return ios_jump;
		}

		public String getMac_title() {
			return mac_title;
		}

		public String getOther_pwd() {
			return other_pwd;
		}

		/**
		 * 密码
		 * 
		 * @return
		 */
		public String getPassword() {
			return password;
		}

		/**
		 * Reads pc_title, which setPc_title writes.
		 */
		public String getPcTitle() {
			return pc_title;
		}

		public String getPwd2() {
			return pwd2;
		}

		public String getPwd3() {
			return pwd3;
		}

		public String getRemark() {
			return remark;
		}

		public String getSerial() {
			return serial;
		}

		public int getStatus() {
			return status;
		}

		public String getStrategy() {
			return strategy;
		}

		public String getStrategy2() {
			return strategy2;
		}

		public String getTitle_type() {
			return title_type;
		}

		public int getType() {
			return type;
		}

		public String getUniqueKey() {
			// Like getAccPwdKey but with the PC title first: "PC1", "a" and "p" give "PC1|a|p", so
			// the same account on two PCs gives two keys.
			return pc_title + "|" + account + "|" + password;
		}

		/**
		 * This accessor pair reads and writes the field vaultId under the name VaultIdStr.
		 */
		public String getVaultIdStr() {
			return vaultId;
		}

		public int getVersion() {
			return version;
		}

		public String getWin_title() {
			return win_title;
		}



		/**
		 * The boolean field isDefault is read by isDefault and written by setDefault, and isValid
		 * likewise by isValid and setValid.
		 */
		public boolean isDefault() {
			return isDefault;
		}
		
		public boolean isValid() {
			return isValid;
		}

		public void setAccount(String account) {
			this.account = account;
		}



		public void setAndroid_jump(String android_jump) {
			this.android_jump = android_jump;
		}

		public void setApp_id(String app_id) {
			this.app_id = app_id;
		}

		public void setApp_id2(int app_id2) {
			this.app_id2 = app_id2;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public void setApp_type(int app_type) {
			this.app_type = app_type;
		}

		public void setAuto_lock_time(int auto_lock_time) {
			this.auto_lock_time = auto_lock_time;
		}

		public void setDefault(boolean isDefault) {
			this.isDefault = isDefault;
		}

		public void setDevice_code(String device_code) {
			this.device_code = device_code;
		}

		public void setEnable(int enable) {
			this.enable = enable;
		}

		public void setHost_url(String host_url) {
			this.host_url = host_url;
		}

		public void setId(String id) {
			this.id = id;
		}
		
		public void setIdStr(String idStr) {
			this.idStr = idStr;
		}

		public void setInput_type(String input_type) {
			this.input_type = input_type;
		}


		public void setMac_title(String mac_title) {
			this.mac_title = mac_title;
		}

		public void setOther_pwd(String other_pwd) {
			this.other_pwd = other_pwd;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setPc_title(String pc_title) {
			this.pc_title = pc_title;
		}

		public void setPwd2(String pwd2) {
			this.pwd2 = pwd2;
		}

		public void setPwd3(String pwd3) {
			this.pwd3 = pwd3;
		}

		public void setSerial(String serial) {
			this.serial = serial;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setStrategy(String strategy) {
			this.strategy = strategy;
		}

		public void setStrategy2(String strategy2) {
			this.strategy2 = strategy2;
		}

		public void setTitle_type(String title_type) {
			this.title_type = title_type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setValid(boolean isValid) {
			this.isValid = isValid;
		}

		public void setVaultIdStr(String vaultId) {
			this.vaultId = vaultId;
		}

		public void setVersion(int version) {
			this.version = version;
		}



		public void setWin_title(String win_title) {
			this.win_title = win_title;
		}

	}

}
