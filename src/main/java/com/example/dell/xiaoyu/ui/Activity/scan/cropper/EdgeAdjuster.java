package com.example.dell.xiaoyu.ui.Activity.scan.cropper;

import android.graphics.Rect;

/**
 * Moves the edges of the crop window that a touch has taken hold of: a horizontal and a vertical
 * one, either of which may be null.
 */
abstract class EdgeAdjuster {
    final Edge horizontalEdge;
    final Edge verticalEdge;

    EdgeAdjuster(Edge horizontalEdge, Edge verticalEdge) {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
    }

    /** Moves the held edges to the touch point, keeping targetAspectRatio, inside imageRect. */
    abstract void adjust(float touchX, float touchY, float targetAspectRatio, Rect imageRect, float snapRadius);
}
