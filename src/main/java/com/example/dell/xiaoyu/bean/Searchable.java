package com.example.dell.xiaoyu.bean;

/**
 *  bean 标记接口
 */
public interface Searchable {

}
