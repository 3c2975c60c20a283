/*
 * Entry whose name is fixed at construction while its selection flag can still be changed through
 * setSelect.
 */
package com.example.dell.xiaoyu.bean;

/**
 * Named entry of a selectable list (tags, volume levels, ...).
 */
public class ListBean {
    private String name;
    /**
     * Primitive boolean, so it is always true or false and never null.
     */
    private boolean select;

    public ListBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
