/*
 * Groups company entries and EnterpriseEquipmentMaster entries in two lists. Neither list has an
 * initializer, so both getters return null until the matching setter runs.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class EnterpriseData {
    private List<EnterpriseCompanyInfo> companyInfo;
    private List<EnterpriseEquipmentMaster> equipmentMaster;

    public List<EnterpriseCompanyInfo> getCompanyInfo() {
        return companyInfo;
    }

    public List<EnterpriseEquipmentMaster> getEquipmentMaster() {
        return equipmentMaster;
    }

    public void setCompanyInfo(List<EnterpriseCompanyInfo> companyInfo) {
        this.companyInfo = companyInfo;
    }

    public void setEquipmentMaster(List<EnterpriseEquipmentMaster> equipmentMaster) {
        this.equipmentMaster = equipmentMaster;
    }
}
