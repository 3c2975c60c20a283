/*
 * Adds to BaseReponse one data object holding the articles at a single location and that
 * location's name. data starts null, so getData returns null until setData or filling supplies it,
 * while the inner article list starts empty.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class ArticleListBean2 extends BaseReponse{
    ItemListByLocationId data;

    public ItemListByLocationId getData() {
        return data;
    }

    public void setData(ItemListByLocationId data) {
        this.data = data;
    }

    /**
     * Static, so it can be created and filled without an outer ArticleListBean2.
     */
    public static class ItemListByLocationId{
        List<Article> itemListByLocationId = new ArrayList<>();

        public List<Article> getItemListByLocationId() {
            return itemListByLocationId;
        }

        public void setItemListByLocationId(List<Article> itemListByLocationId) {
            this.itemListByLocationId = itemListByLocationId;
        }

        public String getLocationName() {
            return locationName;
        }

        /**
         * No setter, so it stays null unless filled reflectively.
         */
        private String locationName;
    }
}
