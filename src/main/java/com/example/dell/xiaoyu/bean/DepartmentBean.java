package com.example.dell.xiaoyu.bean;

/**
 * retCode/message of a reply to department requests, filled in by the caller from the parsed JSON.
 */
public class DepartmentBean extends BaseReponse {
}
