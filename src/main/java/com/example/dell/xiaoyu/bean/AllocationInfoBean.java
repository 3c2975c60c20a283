/*
 * Serializable holder for one user's list of FingerPringCloud settings, with the phone number,
 * user group and user id.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 指纹云灵活配置
 */
public class AllocationInfoBean  implements Serializable {
    /**
     * Package-private and starts as an empty list, but the setter can replace it with any list,
     * including null.
     */
    List<FingerPringCloud> fingerpringCloudList = new ArrayList<FingerPringCloud>();
    private String mobilePhone;
    private int userGroup;
    private String userId;

    public List<FingerPringCloud> getFingerpringCloudList() {
        return fingerpringCloudList;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public int getUserGroup() {
        return userGroup;
    }

    public String getUserId() {
        return userId;
    }

    public void setFingerpringCloudList(List<FingerPringCloud> fingerpringCloudList) {
        this.fingerpringCloudList = fingerpringCloudList;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setUserGroup(int userGroup) {
        this.userGroup = userGroup;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
