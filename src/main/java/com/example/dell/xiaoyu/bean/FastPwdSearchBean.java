/*
 * Holds a flat list of AppPwdBean.AppPwd that getList returns, empty rather than null by default.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class FastPwdSearchBean extends BaseReponse {
    List<AppPwdBean.AppPwd> data = new ArrayList<>();

    public List<AppPwdBean.AppPwd> getList() {
        return data;
    }
}
