/*
 * Wraps a response whose data carries three lists of UnSubscribeInfoBean entries for a twist lock:
 * fingerprints to send, to cancel and to change.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class TurnLockListBean extends BaseReponse {

    private TurnLock data;

    public TurnLock getData() {
        return data;
    }

    public void setData(TurnLock data) {
        this.data = data;
    }


    /**
     * Its three list fields are package-private and start null, so code in this package may also
     * read or replace them directly.
     */
    public static class TurnLock{
        //扭锁下发指纹
        List<UnSubscribeInfoBean> downFingerData;

        //取消扭锁下发指纹
        List<UnSubscribeInfoBean> removeFingerData;

        //修改扭锁下发指纹
        List<UnSubscribeInfoBean> updateFingerPermissionData;

        /**
         * getList and setList read and write downFingerData, not a field named list; the other two
         * lists have accessors named after their fields.
         */
        public List<UnSubscribeInfoBean> getList() {
            return downFingerData;
        }

        public List<UnSubscribeInfoBean> getRemoveFingerData() {
            return removeFingerData;
        }

        public List<UnSubscribeInfoBean> getUpdateFingerPermissionData() {
            return updateFingerPermissionData;
        }

        public void setList(List<UnSubscribeInfoBean> list) {
            this.downFingerData = list;
        }

        public void setRemoveFingerData(List<UnSubscribeInfoBean> removeFingerData) {
            this.removeFingerData = removeFingerData;
        }

        public void setUpdateFingerPermissionData(List<UnSubscribeInfoBean> updateFingerPermissionData) {
            this.updateFingerPermissionData = updateFingerPermissionData;
        }
    }
}
