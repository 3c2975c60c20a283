/*
 * Response holder whose payload carries two lists of UnSubscribeInfoBean, delFp and downFp,
 * alongside whatever BaseReponse holds; both lists are shared by reference.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class ManyPeopleLockBean extends BaseReponse {
    private ManyPeopleLock data;

    public ManyPeopleLock getData() {
        return data;
    }

    public void setData(ManyPeopleLock data) {
        this.data = data;
    }

    /**
     * Static nested holder; both lists are package-private and stay null until set.
     */
    public static class ManyPeopleLock {
        List<UnSubscribeInfoBean> delFp;

        List<UnSubscribeInfoBean> downFp;

        public List<UnSubscribeInfoBean> getDelFp() {
            return delFp;
        }

        public List<UnSubscribeInfoBean> getDownFp() {
            return downFp;
        }

        public void setDelFp(List<UnSubscribeInfoBean> delFp) {
            this.delFp = delFp;
        }

        public void setDownFp(List<UnSubscribeInfoBean> downFp) {
            this.downFp = downFp;
        }
    }
}
