/*
 * Describes a room location as a numeric id and its name, both settable.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class RoomLocationBean implements Serializable {

    /**
     * A long id, unlike the String locationId in PlaceItem.
     */
    private long id;
    private String location_name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }
}
