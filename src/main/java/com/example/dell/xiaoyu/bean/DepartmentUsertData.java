/*
 * Wraps a list of DepartmentUsertCode entries under code; the list is null until setCode runs.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class DepartmentUsertData {
    private List<DepartmentUsertCode> code;

    public List<DepartmentUsertCode> getCode() {
        return code;
    }

    public void setCode(List<DepartmentUsertCode> code) {
        this.code = code;
    }
}
