/*
 * Holds one item type with display content, icon name, id, item count, place code, status, an
 * enable value and a selected flag. Only isSelected and enable have setters; the other fields are
 * filled only by reflection or deserialization.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class FamilyItemType implements Serializable {
    private String content;
    private String icon_name;
    private int id;
    private int itemCount;
    private String place_code;
    private int status;
    /**
     * isSelected starts false and changes only through setSelected.
     */
    private boolean isSelected;
    private int enable;

    public String getContent() {
        return content;
    }

    public String getIconName() {
        return icon_name;
    }

    public int getId() {
        return id;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getPlace_code() {
        return place_code;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
