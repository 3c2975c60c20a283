/*
 * Pairs a fingerprint's display name with its integer id. An unset id reads as 0 and an unset name
 * as null.
 */
package com.example.dell.xiaoyu.bean;

public class FingerprintCode {

    private String fingerprint_name;
    private int id;

    public String getFingerprint_name() {
        return fingerprint_name;
    }

    public void setFingerprint_name(String fingerprint_name) {
        this.fingerprint_name = fingerprint_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
