/*
 * Response wrapper whose data carries the item types of a place together with a permission value.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class PlaceItemTypeListBean extends BaseReponse {

    private PlaceItemTypeList data;
    public PlaceItemTypeList getData() {
        return data;
    }

    public void setData(PlaceItemTypeList data) {
        this.data = data;
    }
    public static class PlaceItemTypeList {
        /**
         * An int whose meaning is not interpreted in this class.
         */
        private int permission;
        /**
         * Has no default list, so getTypeList returns null until setTypeList is called; callers
         * must check before iterating.
         */
        private List<PlaceItemType> typeList;

        public int getPermission() {
            return permission;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }

        public List<PlaceItemType> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<PlaceItemType> typeList) {
            this.typeList = typeList;
        }
    }

}
