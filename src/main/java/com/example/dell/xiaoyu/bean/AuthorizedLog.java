/*
 * Adds to BaseReponse a list of AuthorizedLogBean entries, exposed as data. It starts empty, and
 * setData swaps in the caller's list as is.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class AuthorizedLog extends BaseReponse {
    List<AuthorizedLogBean> data = new ArrayList<>();

    public List<AuthorizedLogBean> getData() {
        return data;
    }

    public void setData(List<AuthorizedLogBean> data) {
        this.data = data;
    }
}
