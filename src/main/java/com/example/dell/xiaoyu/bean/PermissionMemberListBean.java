/*
 * Response wrapper whose data carries a list of Member entries; data has no setter here.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class PermissionMemberListBean extends BaseReponse {

    private PermissionMemberList data;

    public PermissionMemberList getData() {
        return data;
    }

    public static class PermissionMemberList {
        /**
         * Starts empty and has no setter, so getList returns an empty list when nothing was
         * filled.
         */
        List<Member> list = new ArrayList<>();
        public List<Member> getList() {
            return list;
        }
    }
}
