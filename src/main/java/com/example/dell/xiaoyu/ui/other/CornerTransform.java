package com.example.dell.xiaoyu.ui.other;

import android.content.Context;

/**
 * Glide transformation rounding the chosen corners of an image: the
 * {@link RoundedCornerTransform} under the name the adapters use.
 */
public class CornerTransform extends RoundedCornerTransform {

    public CornerTransform(Context context, float radius) {
        super(context, radius);
    }

    /** Flags in the order top-left, top-right, bottom-left, bottom-right; true rounds that corner. */
    public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        setRoundedCorners(topLeft, topRight, bottomLeft, bottomRight);
    }
}
