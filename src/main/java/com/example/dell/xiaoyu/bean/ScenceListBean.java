/*
 * Response wrapper whose data splits place entries into a company list and a family list, both of
 * Scence.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class ScenceListBean extends BaseReponse {
    private  ScenceInfo data;
    public ScenceInfo getData() {
        return data;
    }

    public void setData(ScenceInfo data) {
        this.data = data;
    }

    /**
     * Neither list has a default, so each getter returns null until its setter runs; callers must
     * check before iterating.
     */
    public static class ScenceInfo {
        private List<Scence> companyInfo;
        private List<Scence> familyInfo;

        public List<Scence> getCompanyInfo() {
            return companyInfo;
        }

        public void setCompanyInfo(List<Scence> companyInfo) {
            this.companyInfo = companyInfo;
        }

        public List<Scence> getFamilyInfo() {
            return familyInfo;
        }

        public void setFamilyInfo(List<Scence> familyInfo) {
            this.familyInfo = familyInfo;
        }
    }

}
