package com.example.dell.xiaoyu.bean;

/**
 * retCode/message of a reply to department member requests, filled in by the caller from the parsed JSON.
 */
public class DepartmentUsertBean extends BaseReponse {
}
