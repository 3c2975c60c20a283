/*
 * Holds the account record carried in a login result: identity, contact, address codes, validation
 * flags and sign-in counters, plus several fields typed as LoginData. Every accessor reads or
 * writes one field directly, with no checks, conversion or copying. Object fields therefore return
 * null, and primitives return 0 or false, until their setter runs. Each setter changes exactly one
 * field; the two weibo-status setters both change the same one.
 */
package com.example.dell.xiaoyu.bean;

public class LoginEntity {

	/**
	 * The activation code and the activation status are separate fields. Setting active_status
	 * neither changes nor requires active_code.
	 */
	private String active_code;
	private int active_status;
	private String address;
	private String alias;
	private String answer;
	private int auto_rank;
	/**
	 * birthday holds a LoginData object, not a date value, so it carries that class's counts and
	 * lists. getBirthday returns the same reference that was set.
	 */
	private LoginData birthday;
	/**
	 * city, country, district and province are plain ints starting at 0. An unset location code
	 * reads as 0 and cannot be told apart from one set to 0.
	 */
	private int city;
	private String company_name;
	private int country;
	private int credit_line;
	/**
	 * delete_status and every other boolean field here use get-prefixed getters such as
	 * getDelete_status rather than is-prefixed ones. All of them start false.
	 */
	private boolean delete_status;
	private int district;
	/**
	 * Stored as a String, so a caller that needs a number must parse it and handle null or
	 * non-numeric text.
	 */
	private String employees_total_num;
	private String enterprise_type_name;
	/**
	 * fromwhat, fromwhat2 and fromwhat3 are three independent Strings; setting one leaves the
	 * others untouched.
	 */
	private String fromwhat;
	private String fromwhat2;
	private String fromwhat3;
	private String home_phone;
	/**
	 * id is an int, while user_id below is a String. The class keeps them as separate values and
	 * never derives one from the other.
	 */
	private int id;
	private String id_number;
	private String ip_addr;
	private int issued_out;
	/**
	 * last_sign_time, login_time and logout_time, like year_time_begin and year_time_end, are
	 * typed LoginData. Each holds a whole nested LoginData object, shared by reference with
	 * whoever set it.
	 */
	private LoginData last_sign_time;
	private LoginData login_time;
	private String logo;
	private LoginData logout_time;
	/**
	 * max_sign_continued_day and sign_continued_day are independent ints. The class enforces no
	 * ordering between the maximum and the current run.
	 */
	private int max_sign_continued_day;
	/**
	 * mobile_phone, home_phone and office_phone are three separate Strings. The class neither
	 * picks among them nor falls back from one to another.
	 */
	private String mobile_phone;
	private String msn;
	private String note;
	private String office_phone;
	private String parent_id;
	private int parent_type;
	/**
	 * Keeps whatever String setPassword receives, and getPassword returns it unchanged.
	 */
	private String password;
	private int personal_type;
	private int province;
	private String qq;
	private String question;
	/**
	 * retry starts at 0 and the class never increments it, so its value comes only from setRetry.
	 */
	private int retry;
	/**
	 * role, status and show_act are booleans that stay false unless their setter is called.
	 */
	private boolean role;
	private int sex;
	private boolean show_act;
	private int sign_continued_day;
	private boolean status;
	private String true_name;
	private int unpopular_status;
	private int update_status;
	/**
	 * user_head_img and logo are plain Strings stored as given. The class does not load or check
	 * what they refer to.
	 */
	private String user_head_img;
	private String user_id;
	private String user_name;
	/**
	 * The four validated_* flags are separate booleans. Changing an ongoing flag does not update
	 * its first-time flag, and changing a first-time flag does not update its ongoing flag.
	 */
	private boolean validated_email_firsttime_status;
	private boolean validated_email_status;
	private boolean validated_weibo_firsttime_status;
	private boolean validated_weibo_status;
	private String weibo_name;
	private String weibo_uid;
	private LoginData year_time_begin;
	private LoginData year_time_end;

	/**
	 * Getters return the stored field directly. For the LoginData-typed fields this is the live
	 * object, so changes made through it show in this entity.
	 */
	public String getActive_code() {
		return active_code;
	}

	public int getActive_status() {
		return active_status;
	}

	public String getAddress() {
		return address;
	}

	public String getAlias() {
		return alias;
	}

	public String getAnswer() {
		return answer;
	}

	public int getAuto_rank() {
		return auto_rank;
	}

	public LoginData getBirthday() {
		return birthday;
	}

	public int getCity() {
		return city;
	}

	public String getCompany_name() {
		return company_name;
	}

	public int getCountry() {
		return country;
	}

	public int getCredit_line() {
		return credit_line;
	}

	public boolean getDelete_status() {
		return delete_status;
	}

	public int getDistrict() {
		return district;
	}

	public String getEmployees_total_num() {
		return employees_total_num;
	}

	public String getEnterprise_type_name() {
		return enterprise_type_name;
	}

	public String getFromwhat() {
		return fromwhat;
	}

	public String getFromwhat2() {
		return fromwhat2;
	}

	public String getFromwhat3() {
		return fromwhat3;
	}

	public String getHome_phone() {
		return home_phone;
	}

	public int getId() {
		return id;
	}

	public String getId_number() {
		return id_number;
	}

	public String getIp_addr() {
		return ip_addr;
	}

	public int getIssued_out() {
		return issued_out;
	}

	public LoginData getLast_sign_time() {
		return last_sign_time;
	}

	public LoginData getLogin_time() {
		return login_time;
	}

	public String getLogo() {
		return logo;
	}

	public LoginData getLogout_time() {
		return logout_time;
	}

	public int getMax_sign_continued_day() {
		return max_sign_continued_day;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getMsn() {
		return msn;
	}

	public String getNote() {
		return note;
	}

	public String getOffice_phone() {
		return office_phone;
	}

	public String getParent_id() {
		return parent_id;
	}

	public int getParent_type() {
		return parent_type;
	}

	public String getPassword() {
		return password;
	}

	public int getPersonal_type() {
		return personal_type;
	}

	public int getProvince() {
		return province;
	}

	public String getQq() {
		return qq;
	}

	public String getQuestion() {
		return question;
	}

	public int getRetry() {
		return retry;
	}

	public boolean getRole() {
		return role;
	}

	public int getSex() {
		return sex;
	}

	public boolean getShow_act() {
		return show_act;
	}

	public int getSign_continued_day() {
		return sign_continued_day;
	}

	public boolean getStatus() {
		return status;
	}

	public String getTrue_name() {
		return true_name;
	}

	public int getUnpopular_status() {
		return unpopular_status;
	}

	public int getUpdate_status() {
		return update_status;
	}

	public String getUser_head_img() {
		return user_head_img;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public boolean getValidated_email_firsttime_status() {
		return validated_email_firsttime_status;
	}

	public boolean getValidated_email_status() {
		return validated_email_status;
	}

	public boolean getValidated_weibo_firsttime_status() {
		return validated_weibo_firsttime_status;
	}

	public boolean getValidated_weibo_status() {
		return validated_weibo_status;
	}

	public String getWeibo_name() {
		return weibo_name;
	}

	public String getWeibo_uid() {
		return weibo_uid;
	}

	public LoginData getYear_time_begin() {
		return year_time_begin;
	}

	public LoginData getYear_time_end() {
		return year_time_end;
	}

	/**
	 * Setters overwrite the field with the given value. They accept null for String and LoginData
	 * fields and any int, with no range checks.
	 */
	public void setActive_code(String active_code) {
		this.active_code = active_code;
	}

	public void setActive_status(int active_status) {
		this.active_status = active_status;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAuto_rank(int auto_rank) {
		this.auto_rank = auto_rank;
	}

	/**
	 * Stores the reference passed in, so a LoginData the caller changes later is seen through
	 * getBirthday.
	 */
	public void setBirthday(LoginData birthday) {
		this.birthday = birthday;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public void setCredit_line(int credit_line) {
		this.credit_line = credit_line;
	}

	public void setDelete_status(boolean delete_status) {
		this.delete_status = delete_status;
	}

	public void setDistrict(int district) {
		this.district = district;
	}

	public void setEmployees_total_num(String employees_total_num) {
		this.employees_total_num = employees_total_num;
	}

	public void setEnterprise_type_name(String enterprise_type_name) {
		this.enterprise_type_name = enterprise_type_name;
	}

	public void setFromwhat(String fromwhat) {
		this.fromwhat = fromwhat;
	}

	public void setFromwhat2(String fromwhat2) {
		this.fromwhat2 = fromwhat2;
	}

	public void setFromwhat3(String fromwhat3) {
		this.fromwhat3 = fromwhat3;
	}

	public void setHome_phone(String home_phone) {
		this.home_phone = home_phone;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public void setIp_addr(String ip_addr) {
		this.ip_addr = ip_addr;
	}

	public void setIssued_out(int issued_out) {
		this.issued_out = issued_out;
	}

	public void setLast_sign_time(LoginData last_sign_time) {
		this.last_sign_time = last_sign_time;
	}

	public void setLogin_time(LoginData login_time) {
		this.login_time = login_time;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLogout_time(LoginData logout_time) {
		this.logout_time = logout_time;
	}

	public void setMax_sign_continued_day(int max_sign_continued_day) {
		this.max_sign_continued_day = max_sign_continued_day;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOffice_phone(String office_phone) {
		this.office_phone = office_phone;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setParent_type(int parent_type) {
		this.parent_type = parent_type;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPersonal_type(int personal_type) {
		this.personal_type = personal_type;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

	public void setRole(boolean role) {
		this.role = role;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setShow_act(boolean show_act) {
		this.show_act = show_act;
	}

	public void setSign_continued_day(int sign_continued_day) {
		this.sign_continued_day = sign_continued_day;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public void setUnpopular_status(int unpopular_status) {
		this.unpopular_status = unpopular_status;
	}

	public void setUpdate_status(int update_status) {
		this.update_status = update_status;
	}

	public void setUser_head_img(String user_head_img) {
		this.user_head_img = user_head_img;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * Writes validated_weibo_status under a name that differs from the getter; the setter that
	 * matches the getter follows it, and both write the same field.
	 */
	public void setValiLoginDatad_weibo_status(boolean validated_weibo_status) {
		this.validated_weibo_status = validated_weibo_status;
	}

	/**
	 * Whichever of the two weibo-status setters runs last decides what getValidated_weibo_status
	 * returns.
	 */
	public void setValidated_weibo_status(boolean validated_weibo_status) {
		this.validated_weibo_status = validated_weibo_status;
	}

	public void setValidated_email_firsttime_status(
			boolean validated_email_firsttime_status) {
		this.validated_email_firsttime_status = validated_email_firsttime_status;
	}

	public void setValidated_email_status(boolean validated_email_status) {
		this.validated_email_status = validated_email_status;
	}

	/**
	 * Sets the first-time weibo flag only; the ongoing weibo flag has its own setters above.
	 */
	public void setValidated_weibo_firsttime_status(
			boolean validated_weibo_firsttime_status) {
		this.validated_weibo_firsttime_status = validated_weibo_firsttime_status;
	}

	public void setWeibo_name(String weibo_name) {
		this.weibo_name = weibo_name;
	}

	public void setWeibo_uid(String weibo_uid) {
		this.weibo_uid = weibo_uid;
	}

	/**
	 * The two year bounds are set independently. Nothing checks that begin and end are both set or
	 * that they are in order.
	 */
	public void setYear_time_begin(LoginData year_time_begin) {
		this.year_time_begin = year_time_begin;
	}

	public void setYear_time_end(LoginData year_time_end) {
		this.year_time_end = year_time_end;
	}

}
