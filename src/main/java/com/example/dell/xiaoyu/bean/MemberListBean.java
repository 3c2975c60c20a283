package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Reply listing the members of a place or family.
 */
public class MemberListBean extends BaseReponse {
    private List<Member> data;

    public List<Member> getData() {
        return data;
    }

    public void setData(List<Member> data) {
        this.data = data;
    }
}
