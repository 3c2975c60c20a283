/*
 * Response wrapper for search results that returns matching devices and matching items in two
 * lists.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class SearchListBean extends BaseReponse {

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    /**
     * data has no setter here and both lists start null, so readers must handle null before
     * iterating either one.
     */
    public static class DataBean {

        List<SearchLock>deviceList;
        List<Article>itemList;

        public List<SearchLock> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<SearchLock> deviceList) {
            this.deviceList = deviceList;
        }

        public List<Article> getItemList() {
            return itemList;
        }

        public void setItemList(List<Article> itemList) {
            this.itemList = itemList;
        }
    }
}
