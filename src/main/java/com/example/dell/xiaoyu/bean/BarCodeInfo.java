package com.example.dell.xiaoyu.bean;

/**
 * Reply of the barcode lookup service: code 1 means found, msg explains otherwise, data is the product.
 */
public class BarCodeInfo {
    private int code;
    private String msg;
    private BarCodeBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BarCodeBean getData() {
        return data;
    }

    public void setData(BarCodeBean data) {
        this.data = data;
    }
}
