/*
 * Plain holder of one advertisement's fields, each with a getter and setter and no logic between
 * them.
 */
package com.example.dell.xiaoyu.bean;

/**
 * Advertisement shown on the home page.
 */
public class ADBean {
    private String id;
    private String desc;
    private String imageUrl;
    /**
     * link_url and product_name keep their underscores in the accessor names, getLink_url and
     * getProduct_name, so callers must use those exact spellings.
     */
    private String link_url;
    private String product_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
