package com.example.dell.xiaoyu.bean;

/**
 * retCode/message of a reply to login and device-list requests, filled in by the caller from the parsed JSON.
 */
public class LoginBen extends BaseReponse {
}
