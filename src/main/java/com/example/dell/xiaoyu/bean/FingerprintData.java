/*
 * Holds a list of FingerprintCode entries under code, which stays null until setCode is called.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class FingerprintData {
    private List<FingerprintCode> code;

    public List<FingerprintCode> getCode() {
        return code;
    }

    public void setCode(List<FingerprintCode> code) {
        this.code = code;
    }
}
