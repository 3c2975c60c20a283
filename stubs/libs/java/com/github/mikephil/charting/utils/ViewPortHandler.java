// Replacement for MPAndroidChart's ViewPortHandler (library not served); written from the app's callers.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of a chart view that its data is drawn in. */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
