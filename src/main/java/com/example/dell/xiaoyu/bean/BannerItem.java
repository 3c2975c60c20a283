/*
 * Immutable banner value: the constructor sets picture URL, link and id once and only getters
 * follow, so an item cannot change after it is built.
 */
package com.example.dell.xiaoyu.bean;

/**
 * Home-page banner: picture, link and id.
 */
public class BannerItem {
    private String imageUrl;
    private String linkUrl;
    private String id;

    public BannerItem(String imageUrl, String linkUrl, String id) {
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getId() {
        return id;
    }
}
