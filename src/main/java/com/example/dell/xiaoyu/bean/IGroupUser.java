package com.example.dell.xiaoyu.bean;

/**
 * 集合用户接口 实现了此接口的才可以进行分组转换
 */
public interface IGroupUser {
}
