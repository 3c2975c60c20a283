package com.example.dell.xiaoyu.bean;

/**
 * One row of an alphabetically grouped list: a header row uses headerTitle, an item row uses user.
 */
public class GroupedUser {
    public boolean isHeader; // true: 首字母悬停部分 ；false：条目部分
    //汉子对应字母, 例如 A, B, C, D...Z
    public String headerTitle;

    public IGroupUser user;
}
