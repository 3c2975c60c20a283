package com.example.dell.xiaoyu.bean;

/**
 * Envelope of every server reply: retCode (200 = success) and message; the subclasses add the
 * data they carry.
 */
public class BaseReponse {
    private int retCode;
    private String message;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
