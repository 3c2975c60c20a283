/*
 * Describes one item type of a place: its id, the place code it belongs to and its display name,
 * each with a getter and a setter.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class PlaceItemType implements Serializable {

    /**
     * Kept as a String, matching the String typeId that PlaceItem stores.
     */
    private String id;
    private String place_code;
    private String type_name;

    public String getId() {
        return id;
    }

    public String getPlace_code() {
        return place_code;
    }

    public String getType_name() {
        return type_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlace_code(String place_code) {
        this.place_code = place_code;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
