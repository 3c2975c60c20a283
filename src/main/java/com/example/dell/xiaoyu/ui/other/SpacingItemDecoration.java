/*
 * Adds a fixed top gap, in pixels, above every RecyclerView item except the one at adapter
 * position 0.
 */
package com.example.dell.xiaoyu.ui.other;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 除第一项外，在每个item上方留出间距
 * <p>
 * 文件名：SpacingItemDecoration.java
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items without an adapter position (NO_POSITION, -1) also get the gap; left, right and
        // bottom are left as they were.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = spacing;
        }
    }
}
