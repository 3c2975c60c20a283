package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Reply with a page of operation-log entries of a place.
 */
public class LogDataBean extends BaseReponse {
    private Page data;

    public Page getData() {
        return data;
    }

    public void setData(Page data) {
        this.data = data;
    }

    /** The data object of the reply, holding the list itself under "data". */
    public static class Page {
        private List<LogItem> data;

        public List<LogItem> getData() {
            return data;
        }

        public void setData(List<LogItem> data) {
            this.data = data;
        }
    }
}
