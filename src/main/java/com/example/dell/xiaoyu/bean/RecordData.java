/*
 * Wraps a list of operation log entries.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class RecordData {
    /**
     * Null until setOperateLog is called, so readers must check before iterating.
     */
    private List<RecordOperateLog> operateLog;

    public List<RecordOperateLog> getOperateLog() {
        return operateLog;
    }

    public void setOperateLog(List<RecordOperateLog> operateLog) {
        this.operateLog = operateLog;
    }
}
