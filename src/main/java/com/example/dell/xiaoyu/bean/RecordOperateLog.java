/*
 * Holds one operation log entry: the action taken, the user name, when it was added and a status
 * code.
 */
package com.example.dell.xiaoyu.bean;

public class RecordOperateLog {

    private String action;
    private String user_name;
    /**
     * The time is kept as a String with no parsing.
     */
    private String add_time;
    /**
     * An int whose values are not interpreted here.
     */
    private int status;

    public String getAction() {
        return action;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
