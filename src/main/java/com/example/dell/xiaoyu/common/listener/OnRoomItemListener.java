package com.example.dell.xiaoyu.common.listener;

import android.view.View;

/**
 * Click and long click on a room of the room list.
 */
public interface OnRoomItemListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
