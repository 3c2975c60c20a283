package com.example.dell.xiaoyu.bean;

/**
 * retCode/message of a reply to lock requests, filled in by the caller from the parsed JSON.
 */
public class LockRoot extends BaseReponse {
}
