package com.example.dell.xiaoyu.bean;

/**
 * retCode/message of a reply to message requests, filled in by the caller from the parsed JSON.
 */
public class MSGRoot extends BaseReponse {
}
