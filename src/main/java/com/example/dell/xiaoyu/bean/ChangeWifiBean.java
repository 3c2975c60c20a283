/*
 * Wraps a list of WifiBean under the name res. It starts empty, and setRes replaces it with the
 * caller's list without copying.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class ChangeWifiBean {
    private List<WifiBean> res = new ArrayList<>();

    public List<WifiBean> getRes() {
        return res;
    }

    public void setRes(List<WifiBean> res) {
        this.res = res;
    }
}
