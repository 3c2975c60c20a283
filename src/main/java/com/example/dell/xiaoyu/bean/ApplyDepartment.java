package com.example.dell.xiaoyu.bean;

/**
 * Department entry of an application's data (ApplyData.department); nothing reads its fields.
 */
public class ApplyDepartment {
}
