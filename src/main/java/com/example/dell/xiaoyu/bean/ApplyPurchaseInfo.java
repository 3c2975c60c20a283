/*
 * Pairs two lists of APData, one for purchases and one for applications. Both start empty, have no
 * setters and are handed out live.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyPurchaseInfo implements Serializable{
    private List<APData> purchaseData = new ArrayList<>();

    public List<APData> getApplyData() {
        return applyData;
    }

    public List<APData> getPurchaseData() {
        return purchaseData;
    }

    private List<APData> applyData = new ArrayList<>();

}
