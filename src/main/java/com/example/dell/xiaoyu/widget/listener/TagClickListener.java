package com.example.dell.xiaoyu.widget.listener;

import android.view.View;

import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

/**
 * Tap on a tag of a {@link FlowTagLayout}; view is null when the tag was chosen by code
 * ({@link FlowTagLayout#selectTag(int)}).
 */
public interface TagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
