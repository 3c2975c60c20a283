package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Reply listing the room locations of a place.
 */
public class RoomLocationListBean extends BaseReponse {
    private Page data;

    public Page getData() {
        return data;
    }

    public void setData(Page data) {
        this.data = data;
    }

    /** The data object of the reply, holding the list itself under "data". */
    public static class Page {
        private List<RoomLocationBean> data;

        public List<RoomLocationBean> getData() {
            return data;
        }

        public void setData(List<RoomLocationBean> data) {
            this.data = data;
        }
    }
}
