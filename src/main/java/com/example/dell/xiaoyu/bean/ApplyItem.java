/*
 * Holds one department's share of an apply summary: a name, a money total and detail rows. Only
 * getters exist, so name and total stay null or zero unless filled reflectively.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyItem implements Serializable{
    private String departmentName;

    public String getDepartmentName() {
        return departmentName;
    }

    public double getDeptAllMoney() {
        return deptAllMoney;
    }

    private double deptAllMoney;
    /**
     * Starts empty, so getItemList returns a non-null list unless replaced reflectively; callers
     * get the live list itself.
     */
    private List<ApplyItemDetail> itemList = new ArrayList<>();

    public List<ApplyItemDetail> getItemList() {
        return itemList;
    }
}
