/*
 * Response whose data is an approve record together with an int permission, carried in the nested
 * ApplyDetailBean.
 */
package com.example.dell.xiaoyu.bean;

public class ApplyDetailDataBean extends BaseReponse {

    /**
     * Inside this class the name ApplyDetailBean means the nested class, not the top-level
     * ApplyDetailBean in this package, so this field and its accessors use the nested type.
     */
    private ApplyDetailBean data;

    public ApplyDetailBean getData() {
        return data;
    }

    public void setData(ApplyDetailBean data) {
        this.data = data;
    }

    public static class ApplyDetailBean {
        private Approve data;
        private int permission;

        public Approve getData() {
            return data;
        }

        public int getPermission() {
            return permission;
        }

        public void setData(Approve data) {
            this.data = data;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }
    }

}
