/*
 * Holds a response made of a numeric code, a message and one data payload. The payload is built
 * from nested plain objects whose state lives only in fields, read and written through paired
 * getters and setters. It groups one user record with lists of companies, families, locations,
 * applications and devices. None of the types calls another or checks a value, so calls can come
 * in any order, and a field that is never set keeps Java's default of 0, false or null. Objects
 * and lists are stored and returned by reference, so callers share them with the bean.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Top-level holder with no constructor of its own, so Java supplies the no-argument one and every
 * field starts at its default until a setter or other writer fills it.
 */
public class MainNewJson {

    /**
     * retCode is a primitive int, so an unset code reads as 0 and cannot be told apart from a code
     * of 0 that was set on purpose.
     */
    private int retCode;
    /**
     * message stays null until it is set, so callers that print or compare it must check for null
     * first.
     */
    private String message;
    /**
     * data is null until set, so a chain such as getData().getDeviceList() needs a null check at
     * each step before use.
     */
    private DataBean data;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same DataBean instance that was stored, so changes made through it are seen by
     * every holder of this response.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the payload reference without copying or checking it, so passing null clears the
     * payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance, for example as new
     * MainNewJson.DataBean(), and then handed to setData.
     */
    public static class DataBean {

        /**
         * The only single object in the payload; the other five members are lists, so code that
         * reads the user needs to check only for null, not for emptiness or an index.
         */
        private UserInfoBean userInfo;
        /**
         * Each list field is null when never set, or empty when set with no items, and both cases
         * need handling, for example companyInfo == null versus companyInfo.isEmpty().
         */
        private List<CompanyInfoBean> companyInfo;
        private List<FamilyInfoBean> familyInfo;
        private List<LocationInfoBean> locationInfo;
        private List<UserCompanyApplyInfoBean> userCompanyApplyInfo;
        private List<DeviceListBean> deviceList;

        /**
         * Returns null until setUserInfo is called; otherwise it returns the stored object itself,
         * so setter calls on it change this payload.
         */
        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Returns the live list, not a copy, so getCompanyInfo().add(x) grows the list held here;
         * the same call throws NullPointerException if the list was never set.
         */
        public List<CompanyInfoBean> getCompanyInfo() {
            return companyInfo;
        }

        /**
         * Keeps the caller's list by reference, so later changes the caller makes to that list
         * also show through the getter.
         */
        public void setCompanyInfo(List<CompanyInfoBean> companyInfo) {
            this.companyInfo = companyInfo;
        }

        public List<FamilyInfoBean> getFamilyInfo() {
            return familyInfo;
        }

        public void setFamilyInfo(List<FamilyInfoBean> familyInfo) {
            this.familyInfo = familyInfo;
        }

        public List<LocationInfoBean> getLocationInfo() {
            return locationInfo;
        }

        public void setLocationInfo(List<LocationInfoBean> locationInfo) {
            this.locationInfo = locationInfo;
        }

        public List<UserCompanyApplyInfoBean> getUserCompanyApplyInfo() {
            return userCompanyApplyInfo;
        }

        public void setUserCompanyApplyInfo(List<UserCompanyApplyInfoBean> userCompanyApplyInfo) {
            this.userCompanyApplyInfo = userCompanyApplyInfo;
        }

        /**
         * Follows the same sharing rule as the other list getters, and items come back in the
         * order the list was filled, since nothing here sorts them.
         */
        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * Flat record of one user, made of Strings and ints plus three booleans and one double,
         * with no derived values; each field has exactly one getter and one setter of matching
         * name.
         */
        public static class UserInfoBean {

            /**
             * id is an int, so it holds only values from -2147483648 to 2147483647, while user_id
             * below is a String; the two are separate fields and nothing here keeps them in step.
             */
            private int id;
            /**
             * user_name and true_name are separate Strings and neither is derived from the other,
             * so code that shows a name has to pick one and handle null.
             */
            private String user_name;
            private String true_name;
            private String mobile_phone;
            private String weibo_uid;
            private String weibo_name;
            /**
             * The validated_* fields are ints, not booleans, so any int value is accepted and
             * nothing here gives them meaning; unset ones read as 0.
             */
            private int validated_email_firsttime_status;
            private int validated_weibo_status;
            private int validated_weibo_firsttime_status;
            private String home_phone;
            private String office_phone;
            private String qq;
            private String msn;
            /**
             * parent_id is text while parent_type is a number; they are independent, and setting
             * one never changes the other.
             */
            private String parent_id;
            private int parent_type;
            /**
             * user_head_img and head_img below are distinct fields and nothing copies one into the
             * other, so they can hold different values.
             */
            private String user_head_img;
            /**
             * reg_time and the other time-like fields are plain Strings, so no format is checked
             * here. Any parsing must happen in the caller, and comparing them as Strings gives
             * time order only when every value uses the same fixed-width format.
             */
            private String reg_time;
            private String logout_time;
            private String offline_time;
            /**
             * A primitive int, so a record that never had status set reads as 0, the same as an
             * explicit 0.
             */
            private int status;
            private String user_id;
            private int issued_out;
            private String alias;
            private String password;
            private String token;
            private String address;
            /**
             * country, province, city and district are int codes while address is free text;
             * nothing ties them together, and an unset code reads as 0.
             */
            private int country;
            private int province;
            private int city;
            private int district;
            private int sex;
            private String head_img;
            private String birthday;
            private String active_code;
            private int active_status;
            private int validated_email_status;
            /**
             * role here, role_code in the company and family types, and reg_type here and on
             * devices are fields of separate objects, so setting one never changes another.
             */
            private int role;
            /**
             * Each start and end value is a separate String, and nothing requires the start to
             * come before the end, so a reader must cope with a reversed or half-filled pair.
             */
            private String acc_msg_rec_start_at;
            private String acc_msg_rec_end_at;
            /**
             * Primitive boolean, so an unset value reads as false, the same as an explicit false.
             */
            private boolean account_msg_status;
            private boolean device_msg_status;
            private String dev_msg_rec_start_at;
            private String dev_msg_rec_end_at;
            private String id_number;
            private int reg_type;
            private boolean lock_operate_msg_status;
            private String ops_msg_rec_start_at;
            private String ops_msg_rec_end_at;
            private String last_sign_time;
            /**
             * Both streak counts are stored as given, and nothing updates max_sign_continued_day
             * when sign_continued_day passes it; setting 5 and then 7 leaves the max at whatever
             * was last set.
             */
            private int sign_continued_day;
            private int max_sign_continued_day;
            private String year_time_begin;
            private String year_time_end;
            /**
             * fromwhat, fromwhat2 and fromwhat3 are three independent Strings; setting one leaves
             * the others untouched.
             */
            private String fromwhat;
            private String fromwhat2;
            private String fromwhat3;
            private String special_rank;
            private String ip_addr;
            private int auto_rank;
            private String question;
            private String answer;
            private int retry;
            private int show_act;
            private int update_status;
            private String note;
            private int delete_status;
            /**
             * A double stores binary fractions, so a value like 0.1 is held only approximately,
             * and sums can drift: 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double credit_line;
            private String feteday;
            private int personal_type;
            private int validated_status;
            private int unpopular_status;
            private String ios_talking;
            private String login_time;
            private String namespace;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUser_name() {
                return user_name;
            }

            /**
             * Setters store the argument as given, null included, with no trimming or validation.
             */
            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getTrue_name() {
                return true_name;
            }

            public void setTrue_name(String true_name) {
                this.true_name = true_name;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getWeibo_uid() {
                return weibo_uid;
            }

            public void setWeibo_uid(String weibo_uid) {
                this.weibo_uid = weibo_uid;
            }

            public String getWeibo_name() {
                return weibo_name;
            }

            public void setWeibo_name(String weibo_name) {
                this.weibo_name = weibo_name;
            }

            public int getValidated_email_firsttime_status() {
                return validated_email_firsttime_status;
            }

            public void setValidated_email_firsttime_status(int validated_email_firsttime_status) {
                this.validated_email_firsttime_status = validated_email_firsttime_status;
            }

            public int getValidated_weibo_status() {
                return validated_weibo_status;
            }

            public void setValidated_weibo_status(int validated_weibo_status) {
                this.validated_weibo_status = validated_weibo_status;
            }

            public int getValidated_weibo_firsttime_status() {
                return validated_weibo_firsttime_status;
            }

            public void setValidated_weibo_firsttime_status(int validated_weibo_firsttime_status) {
                this.validated_weibo_firsttime_status = validated_weibo_firsttime_status;
            }

            public String getHome_phone() {
                return home_phone;
            }

            public void setHome_phone(String home_phone) {
                this.home_phone = home_phone;
            }

            public String getOffice_phone() {
                return office_phone;
            }

            public void setOffice_phone(String office_phone) {
                this.office_phone = office_phone;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getMsn() {
                return msn;
            }

            public void setMsn(String msn) {
                this.msn = msn;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public int getParent_type() {
                return parent_type;
            }

            public void setParent_type(int parent_type) {
                this.parent_type = parent_type;
            }

            public String getUser_head_img() {
                return user_head_img;
            }

            public void setUser_head_img(String user_head_img) {
                this.user_head_img = user_head_img;
            }

            public String getReg_time() {
                return reg_time;
            }

            public void setReg_time(String reg_time) {
                this.reg_time = reg_time;
            }

            public String getLogout_time() {
                return logout_time;
            }

            public void setLogout_time(String logout_time) {
                this.logout_time = logout_time;
            }

            public String getOffline_time() {
                return offline_time;
            }

            public void setOffline_time(String offline_time) {
                this.offline_time = offline_time;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public int getIssued_out() {
                return issued_out;
            }

            public void setIssued_out(int issued_out) {
                this.issued_out = issued_out;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getCountry() {
                return country;
            }

            public void setCountry(int country) {
                this.country = country;
            }

            public int getProvince() {
                return province;
            }

            public void setProvince(int province) {
                this.province = province;
            }

            public int getCity() {
                return city;
            }

            public void setCity(int city) {
                this.city = city;
            }

            public int getDistrict() {
                return district;
            }

            public void setDistrict(int district) {
                this.district = district;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getActive_code() {
                return active_code;
            }

            public void setActive_code(String active_code) {
                this.active_code = active_code;
            }

            public int getActive_status() {
                return active_status;
            }

            public void setActive_status(int active_status) {
                this.active_status = active_status;
            }

            public int getValidated_email_status() {
                return validated_email_status;
            }

            public void setValidated_email_status(int validated_email_status) {
                this.validated_email_status = validated_email_status;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public String getAcc_msg_rec_start_at() {
                return acc_msg_rec_start_at;
            }

            public void setAcc_msg_rec_start_at(String acc_msg_rec_start_at) {
                this.acc_msg_rec_start_at = acc_msg_rec_start_at;
            }

            public String getAcc_msg_rec_end_at() {
                return acc_msg_rec_end_at;
            }

            public void setAcc_msg_rec_end_at(String acc_msg_rec_end_at) {
                this.acc_msg_rec_end_at = acc_msg_rec_end_at;
            }

            /**
             * Named with the is prefix rather than get because the field is a primitive boolean;
             * the JavaBeans convention looks up boolean properties in this form.
             */
            public boolean isAccount_msg_status() {
                return account_msg_status;
            }

            public void setAccount_msg_status(boolean account_msg_status) {
                this.account_msg_status = account_msg_status;
            }

            public boolean isDevice_msg_status() {
                return device_msg_status;
            }

            public void setDevice_msg_status(boolean device_msg_status) {
                this.device_msg_status = device_msg_status;
            }

            public String getDev_msg_rec_start_at() {
                return dev_msg_rec_start_at;
            }

            public void setDev_msg_rec_start_at(String dev_msg_rec_start_at) {
                this.dev_msg_rec_start_at = dev_msg_rec_start_at;
            }

            public String getDev_msg_rec_end_at() {
                return dev_msg_rec_end_at;
            }

            public void setDev_msg_rec_end_at(String dev_msg_rec_end_at) {
                this.dev_msg_rec_end_at = dev_msg_rec_end_at;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public int getReg_type() {
                return reg_type;
            }

            public void setReg_type(int reg_type) {
                this.reg_type = reg_type;
            }

            public boolean isLock_operate_msg_status() {
                return lock_operate_msg_status;
            }

            public void setLock_operate_msg_status(boolean lock_operate_msg_status) {
                this.lock_operate_msg_status = lock_operate_msg_status;
            }

            public String getOps_msg_rec_start_at() {
                return ops_msg_rec_start_at;
            }

            public void setOps_msg_rec_start_at(String ops_msg_rec_start_at) {
                this.ops_msg_rec_start_at = ops_msg_rec_start_at;
            }

            public String getOps_msg_rec_end_at() {
                return ops_msg_rec_end_at;
            }

            public void setOps_msg_rec_end_at(String ops_msg_rec_end_at) {
                this.ops_msg_rec_end_at = ops_msg_rec_end_at;
            }

            public String getLast_sign_time() {
                return last_sign_time;
            }

            public void setLast_sign_time(String last_sign_time) {
                this.last_sign_time = last_sign_time;
            }

            public int getSign_continued_day() {
                return sign_continued_day;
            }

            public void setSign_continued_day(int sign_continued_day) {
                this.sign_continued_day = sign_continued_day;
            }

            public int getMax_sign_continued_day() {
                return max_sign_continued_day;
            }

            public void setMax_sign_continued_day(int max_sign_continued_day) {
                this.max_sign_continued_day = max_sign_continued_day;
            }

            public String getYear_time_begin() {
                return year_time_begin;
            }

            public void setYear_time_begin(String year_time_begin) {
                this.year_time_begin = year_time_begin;
            }

            public String getYear_time_end() {
                return year_time_end;
            }

            public void setYear_time_end(String year_time_end) {
                this.year_time_end = year_time_end;
            }

            public String getFromwhat() {
                return fromwhat;
            }

            public void setFromwhat(String fromwhat) {
                this.fromwhat = fromwhat;
            }

            public String getFromwhat2() {
                return fromwhat2;
            }

            public void setFromwhat2(String fromwhat2) {
                this.fromwhat2 = fromwhat2;
            }

            public String getFromwhat3() {
                return fromwhat3;
            }

            public void setFromwhat3(String fromwhat3) {
                this.fromwhat3 = fromwhat3;
            }

            public String getSpecial_rank() {
                return special_rank;
            }

            public void setSpecial_rank(String special_rank) {
                this.special_rank = special_rank;
            }

            public String getIp_addr() {
                return ip_addr;
            }

            public void setIp_addr(String ip_addr) {
                this.ip_addr = ip_addr;
            }

            public int getAuto_rank() {
                return auto_rank;
            }

            public void setAuto_rank(int auto_rank) {
                this.auto_rank = auto_rank;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getRetry() {
                return retry;
            }

            public void setRetry(int retry) {
                this.retry = retry;
            }

            public int getShow_act() {
                return show_act;
            }

            public void setShow_act(int show_act) {
                this.show_act = show_act;
            }

            public int getUpdate_status() {
                return update_status;
            }

            public void setUpdate_status(int update_status) {
                this.update_status = update_status;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public int getDelete_status() {
                return delete_status;
            }

            public void setDelete_status(int delete_status) {
                this.delete_status = delete_status;
            }

            public double getCredit_line() {
                return credit_line;
            }

            public void setCredit_line(double credit_line) {
                this.credit_line = credit_line;
            }

            public String getFeteday() {
                return feteday;
            }

            public void setFeteday(String feteday) {
                this.feteday = feteday;
            }

            public int getPersonal_type() {
                return personal_type;
            }

            public void setPersonal_type(int personal_type) {
                this.personal_type = personal_type;
            }

            public int getValidated_status() {
                return validated_status;
            }

            public void setValidated_status(int validated_status) {
                this.validated_status = validated_status;
            }

            public int getUnpopular_status() {
                return unpopular_status;
            }

            public void setUnpopular_status(int unpopular_status) {
                this.unpopular_status = unpopular_status;
            }

            public String getIos_talking() {
                return ios_talking;
            }

            public void setIos_talking(String ios_talking) {
                this.ios_talking = ios_talking;
            }

            public String getLogin_time() {
                return login_time;
            }

            public void setLogin_time(String login_time) {
                this.login_time = login_time;
            }

            public String getNamespace() {
                return namespace;
            }

            public void setNamespace(String namespace) {
                this.namespace = namespace;
            }
        }

        /**
         * One entry of the company list. It mixes snake_case names such as role_code with
         * camelCase ones such as itemCount, and each accessor follows its field's spelling, for
         * example getRole_code and getItemCount.
         */
        public static class CompanyInfoBean {

            private String company_name;
            /**
             * company_code is a String here and in the location, application and device types
             * below. Matching entries across those lists must use equals, because == compares
             * references and can fail for equal text.
             */
            private String company_code;
            private int role_code;
            /**
             * itemCount and unreviewedCount are stored as delivered and not recomputed from any
             * list; each reads as 0 when unset.
             */
            private int itemCount;
            private String mobile_phone;
            private String logo;
            private int item_permiss;
            private int unreviewedCount;

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getCompany_code() {
                return company_code;
            }

            public void setCompany_code(String company_code) {
                this.company_code = company_code;
            }

            public int getRole_code() {
                return role_code;
            }

            public void setRole_code(int role_code) {
                this.role_code = role_code;
            }

            public int getItemCount() {
                return itemCount;
            }

            public void setItemCount(int itemCount) {
                this.itemCount = itemCount;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getItem_permiss() {
                return item_permiss;
            }

            public void setItem_permiss(int item_permiss) {
                this.item_permiss = item_permiss;
            }

            public int getUnreviewedCount() {
                return unreviewedCount;
            }

            public void setUnreviewedCount(int unreviewedCount) {
                this.unreviewedCount = unreviewedCount;
            }
        }

        /**
         * One family entry; every field except family_id and role_code is a String, and logo and
         * role_code share names with CompanyInfoBean fields but belong to separate objects.
         */
        public static class FamilyInfoBean {

            /**
             * family_id is a long, wider than the int id in UserInfoBean and LocationInfoBean, so
             * values above 2147483647 fit here but would not fit there.
             */
            private long family_id;
            private String create_date;
            private String family_owner;
            private String family_code;
            private String family_name;
            private String family_desc;
            private String logo;
            private int role_code;
            private String family_address;

            public long getFamily_id() {
                return family_id;
            }

            public void setFamily_id(long family_id) {
                this.family_id = family_id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getFamily_owner() {
                return family_owner;
            }

            public void setFamily_owner(String family_owner) {
                this.family_owner = family_owner;
            }

            public String getFamily_code() {
                return family_code;
            }

            public void setFamily_code(String family_code) {
                this.family_code = family_code;
            }

            public String getFamily_name() {
                return family_name;
            }

            public void setFamily_name(String family_name) {
                this.family_name = family_name;
            }

            public String getFamily_desc() {
                return family_desc;
            }

            public void setFamily_desc(String family_desc) {
                this.family_desc = family_desc;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getRole_code() {
                return role_code;
            }

            public void setRole_code(int role_code) {
                this.role_code = role_code;
            }

            public String getFamily_address() {
                return family_address;
            }

            public void setFamily_address(String family_address) {
                this.family_address = family_address;
            }
        }

        /**
         * One location entry that pairs an int id and a count with a company_code String and a
         * name.
         */
        public static class LocationInfoBean {

            /**
             * This int id has the same type as DeviceListBean.user_location_id, so the two can be
             * compared with == without conversion.
             */
            private int id;
            private String company_code;
            private String location_name;
            /**
             * An int count that is stored as given and reads as 0 when unset.
             */
            private int currentLocationCount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCompany_code() {
                return company_code;
            }

            public void setCompany_code(String company_code) {
                this.company_code = company_code;
            }

            public String getLocation_name() {
                return location_name;
            }

            public void setLocation_name(String location_name) {
                this.location_name = location_name;
            }

            public int getCurrentLocationCount() {
                return currentLocationCount;
            }

            public void setCurrentLocationCount(int currentLocationCount) {
                this.currentLocationCount = currentLocationCount;
            }
        }

        /**
         * Unlike the other nested types, this one has two fields, id and status, with no private
         * modifier, so any class in the same package can read or write them directly without the
         * accessors.
         */
        public static class UserCompanyApplyInfoBean {

            /**
             * A long, wider than the int ids elsewhere in this payload; a value above 2147483647
             * would change if cast to int.
             */
            long id;
            private String user_id;
            private String user_name;
            private String true_name;
            private String mobile_phone;
            private String company_code;
            private String company_name;
            /**
             * Package-private int that reads as 0 until it is set through setStatus or by direct
             * field access from the same package.
             */
            int status;
            private String apply_time;
            private String note;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getTrue_name() {
                return true_name;
            }

            public void setTrue_name(String true_name) {
                this.true_name = true_name;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getCompany_code() {
                return company_code;
            }

            public void setCompany_code(String company_code) {
                this.company_code = company_code;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getApply_time() {
                return apply_time;
            }

            public void setApply_time(String apply_time) {
                this.apply_time = apply_time;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }
        }

        /**
         * One device entry. Its id is a String, unlike the numeric ids in the other types, so it
         * is compared with equals, and its int flags and codes read as 0 when unset.
         */
        public static class DeviceListBean {

            private String device_code;
            private String device_name;
            private int number;
            /**
             * id has a getter but no setter, so no method can assign it, and it stays null unless
             * something writes the field directly.
             */
            private String id;
            /**
             * allow_connection, wakeup_status and open_status are ints rather than booleans, so
             * any int value is accepted and nothing here limits them to two states.
             */
            private int allow_connection;
            private int wakeup_status;
            private int open_status;
            private String model_name;
            private String firmware_type;
            private String company_code;
            /**
             * begin_time and end_time are plain Strings, with no check on their format or on their
             * order.
             */
            private String begin_time;
            private String end_time;
            private int with_grants;
            private String url;
            private String default_owner;
            /**
             * An int that reads as 0 when unset, so a lookup that uses it should treat 0 with
             * care, since the shown code cannot tell it apart from an explicit 0.
             */
            private int user_location_id;
            private int user_type;
            private int weekly_setup;
            private int reg_type;
            /**
             * The device holds its own location_name, separate from
             * LocationInfoBean.location_name, so changing one object never changes the other.
             */
            private String location_name;

            public String getDevice_code() {
                return device_code;
            }

            public void setDevice_code(String device_code) {
                this.device_code = device_code;
            }

            public String getDevice_name() {
                return device_name;
            }

            public void setDevice_name(String device_name) {
                this.device_name = device_name;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            /**
             * Returns null while the field has never been written.
             */
            public String getId() {
                return id;
            }

            public int getAllow_connection() {
                return allow_connection;
            }

            public void setAllow_connection(int allow_connection) {
                this.allow_connection = allow_connection;
            }

            public int getWakeup_status() {
                return wakeup_status;
            }

            public void setWakeup_status(int wakeup_status) {
                this.wakeup_status = wakeup_status;
            }

            public int getOpen_status() {
                return open_status;
            }

            public void setOpen_status(int open_status) {
                this.open_status = open_status;
            }

            public String getModel_name() {
                return model_name;
            }

            public void setModel_name(String model_name) {
                this.model_name = model_name;
            }

            public String getFirmware_type() {
                return firmware_type;
            }

            public void setFirmware_type(String firmware_type) {
                this.firmware_type = firmware_type;
            }

            public String getCompany_code() {
                return company_code;
            }

            public void setCompany_code(String company_code) {
                this.company_code = company_code;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getWith_grants() {
                return with_grants;
            }

            public void setWith_grants(int with_grants) {
                this.with_grants = with_grants;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getDefault_owner() {
                return default_owner;
            }

            public void setDefault_owner(String default_owner) {
                this.default_owner = default_owner;
            }

            public int getUser_location_id() {
                return user_location_id;
            }

            public void setUser_location_id(int user_location_id) {
                this.user_location_id = user_location_id;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public int getWeekly_setup() {
                return weekly_setup;
            }

            public void setWeekly_setup(int weekly_setup) {
                this.weekly_setup = weekly_setup;
            }

            public int getReg_type() {
                return reg_type;
            }

            public void setReg_type(int reg_type) {
                this.reg_type = reg_type;
            }

            public String getLocation_name() {
                return location_name;
            }

            public void setLocation_name(String location_name) {
                this.location_name = location_name;
            }
        }
    }
}
