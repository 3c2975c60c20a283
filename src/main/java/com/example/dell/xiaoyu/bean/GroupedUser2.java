package com.example.dell.xiaoyu.bean;

/**
 * Same row layout as GroupedUser, but it holds a Member in place of an IGroupUser.
 */
public class GroupedUser2 {
    public boolean isHeader; // true: 首字母悬停部分 ；false：条目部分
    //汉子对应字母, 例如 A, B, C, D...Z
    public String headerTitle;

    public Member user;
}
