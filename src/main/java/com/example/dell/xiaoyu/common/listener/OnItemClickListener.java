package com.example.dell.xiaoyu.common.listener;

import android.view.View;

/**
 * Click on the item at position of a list adapter; view is the item's view.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
