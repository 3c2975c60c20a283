/*
 * Holds a list of item types alongside four int figures. Each type carries its own list of
 * Article. getData().getList() yields the types, and each type's getItemList yields its articles.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class FamilyTypeArticleBean extends BaseReponse {
    public static class FamilyTypeArticleList {
        int itemStorePermission;
        List<FamilyTypeArticle> data;
        int topUpv;
        int userPermission;
        int warnItemCount;

        public int getItemStorePermission() {
            return itemStorePermission;
        }

        /**
         * This returns the field data, so the accessor and field names differ; with no initializer
         * or setter, the list stays null unless filled by reflection.
         */
        public List<FamilyTypeArticle> getList() {
            return data;
        }

        public int getTopUpv() {
            return topUpv;
        }

        public int getUserPermission() {
            return userPermission;
        }

        public int getWarnItemCount() {
            return warnItemCount;
        }
    }

    public static class FamilyTypeArticle {
        private String content;
        private String icon_name;
        private int id;
        private String place_code;
        private int status;

        public List<Article> getItemList() {
            return itemList;
        }

        /**
         * itemList starts as an empty list, so getItemList returns an empty list rather than null
         * for a type with no articles.
         */
        private List<Article> itemList = new ArrayList<>();

        public String getContent() {
            return content;
        }

        public String getIcon_name() {
            return icon_name;
        }

        public int getId() {
            return id;
        }

        public String getPlace_code() {
            return place_code;
        }

        public int getStatus() {
            return status;
        }


    }

    private FamilyTypeArticleList data;

    public FamilyTypeArticleList getData() {
        return data;
    }
}
