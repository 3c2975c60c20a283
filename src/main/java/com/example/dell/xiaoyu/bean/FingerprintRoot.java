package com.example.dell.xiaoyu.bean;

/**
 * retCode/message of a reply to fingerprint requests, filled in by the caller from the parsed JSON.
 */
public class FingerprintRoot extends BaseReponse {
}
