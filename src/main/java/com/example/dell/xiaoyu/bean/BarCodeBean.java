/*
 * Holder for the product returned in BarCodeInfo.data by a barcode lookup, with plain getters and
 * setters and no logic.
 */
package com.example.dell.xiaoyu.bean;

/**
 * Product found by a barcode lookup: name, specification and picture URL.
 */
public class BarCodeBean {
    private String goodsName;
    /**
     * The specification is kept as free text, with no format checks.
     */
    private String standard;
    private String img;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
