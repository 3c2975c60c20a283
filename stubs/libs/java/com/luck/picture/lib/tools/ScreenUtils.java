// Replacement for PictureSelector's ScreenUtils (library not served); written from the app's callers.
package com.luck.picture.lib.tools;

import android.content.Context;

/** Screen measures in pixels. */
public class ScreenUtils {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
