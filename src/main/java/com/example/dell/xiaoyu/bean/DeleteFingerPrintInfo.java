/*
 * Holds three values, dfpId, type and randomNum, each with a getter and setter and stored as
 * given. randomNum is a long, so it can hold values beyond the int range of the other two.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class DeleteFingerPrintInfo implements Serializable {
    private int dfpId;
    private int type;
    private long randomNum;

    public int getDfpId() {
        return dfpId;
    }

    public long getRandomNum() {
        return randomNum;
    }

    public int getType() {
        return type;
    }

    public void setDfpId(int dfpId) {
        this.dfpId = dfpId;
    }

    public void setRandomNum(long randomNum) {
        this.randomNum = randomNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
