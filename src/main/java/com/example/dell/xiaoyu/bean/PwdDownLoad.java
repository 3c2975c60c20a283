/*
 * Response wrapper for stored passwords, holding top-level multiport and custom lists plus a list
 * of devices. Each DeviceList has its own entry list and a PwdData that splits entries again into
 * multiport and custom. PwdList is the single entry type shared by all of these lists. Every list
 * starts empty, so readers can iterate without null checks unless a setter stores null.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PwdDownLoad
 * @Description 密码箱所有密码
 */
public class PwdDownLoad extends BaseReponse {
    /**
     * Private and read through getList, not through a getter named after the field.
     */
    private  List<DeviceList>deviceList=new ArrayList<>();

    public List<PwdList> getCustom() {
        return custom;
    }

    /**
     * Top-level lists, separate from the lists inside each DeviceList's PwdData.
     */
    List<PwdList>multiport=new ArrayList<>();
    List<PwdList>custom=new ArrayList<>();

    public List<PwdList> getMultiport() {
        return multiport;
    }

    public List<DeviceList> getList() {
        return deviceList;
    }

    /**
     * Not Serializable, unlike PwdList and PwdData.
     */
    public static class DeviceList{
        private String   device_name;
        private String   device_code;
        private String   logo;
        /**
         * Non-null by default, so getPwdData().getMultiport() can be chained on a fresh object
         * without a null check.
         */
        private PwdData pwdData=new PwdData();

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_code() {
            return device_code;
        }

        public PwdData getPwdData() {
            return pwdData;
        }

        public String getLogo() {
            return logo;
        }

        /**
         * The only list here with a setter, and that setter can replace it with null.
         */
        private List<PwdList>list=new ArrayList<>();

        public List<PwdList> getList() {
            return list;
        }

        public void setList(List<PwdList> list) {
            this.list = list;
        }
    }
    public static class  PwdList implements Serializable {
        private String account;
        private int app_id2;//综合软件ID
        /**
         * type is an int while strategy and strategy2 are strings; they are stored independently.
         */
        private int type;//策略
        private String strategy;
        private String appName;
        private int app_type;
        private String host_url;
        /**
         * The host, window and Mac input fields default to -1, so an unset value differs from a
         * real 0.
         */
        private int host_input = -1;
        private String id;
        private String win_title;
        private int win_input = -1;
        private String pc_title;
        private String mac_title;
        private int mac_input = -1;
        private String other_pwd;
        private String title_type;
        private String strategy2;
        private String pwd2;
        private String pwd3;

        public int getApp_id2() {
            return app_id2;
        }

        /**
         * app_name and appName are separate fields, as are app_id and app_id2, with nothing
         * linking them.
         */
        private String app_name;
        private int auto_lock_time;
        private String device_code;
        private int enable;
        private String extra_data;

        private String input_type;

        private String app_id;

        public String getAccount() {
            return account;
        }

        public int getType() {
            return type;
        }

        public String getStrategy() {
            return strategy;
        }

        public String getAppName() {
            return appName;
        }

        public int getApp_type() {
            return app_type;
        }

        public String getHost_url() {
            return host_url;
        }

        public int getHost_input() {
            return host_input;
        }

        public String getId() {
            return id;
        }

        public String getWin_title() {
            return win_title;
        }

        public int getWin_input() {
            return win_input;
        }

        public String getPc_title() {
            return pc_title;
        }

        public String getMac_title() {
            return mac_title;
        }

        public int getMac_input() {
            return mac_input;
        }

        public String getOther_pwd() {
            return other_pwd;
        }

        public String getTitle_type() {
            return title_type;
        }

        public String getStrategy2() {
            return strategy2;
        }

        public String getPwd2() {
            return pwd2;
        }

        public String getPwd3() {
            return pwd3;
        }

        public String getApp_name() {
            return app_name;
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

        public String getExtra_data() {
            return extra_data;
        }



        public String getInput_type() {
            return input_type;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getPassword() {
            return password;
        }

        public int getStatus() {
            return status;
        }

        /**
         * password and status have getters only.
         */
        private String password;
        private int status;


        /**
         * After construction only the host URL and the window and Mac titles can be changed;
         * pc_title has no setter.
         */
        public void setHost_url(String host_url) {
            this.host_url = host_url;
        }


        public void setWin_title(String win_title) {
            this.win_title = win_title;
        }



        public void setMac_title(String mac_title) {
            this.mac_title = mac_title;
        }




        /**
         * Defaults to true, and setUnable is the only way to clear it.
         */
        private boolean isUnable=true;

        public boolean isUnable() {
            return isUnable;
        }

        public void setUnable(boolean unable) {
            isUnable = unable;
        }
    }


    /**
     * Serializable holder of the per-device multiport and custom lists, both starting empty with
     * no setters.
     */
    public static class PwdData implements Serializable {
        private List<PwdList>multiport=new ArrayList<>();

        public List<PwdList> getCustom() {
            return custom;
        }

        private List<PwdList>custom=new ArrayList<>();

        public List<PwdList> getMultiport() {
            return multiport;
        }
    }

}
