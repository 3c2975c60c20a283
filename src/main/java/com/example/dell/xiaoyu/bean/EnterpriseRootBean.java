package com.example.dell.xiaoyu.bean;

/**
 * retCode/message of a reply to enterprise requests, filled in by the caller from the parsed JSON.
 */
public class EnterpriseRootBean extends BaseReponse {
}
