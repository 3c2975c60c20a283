/*
 * Caches screen width, height and density from the default display in static fields and converts
 * dp to pixels with that density, so init has to run first or dpToPx returns 0.
 */
package com.chanven.lib.cptr.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {
    public static int screenWidth;
    public static int screenHeight;

    public static float density;

    public static void init(Context context) {
        // A null context leaves the values stored by an earlier call in place.
        if (null == context) return;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        density = dm.density;
    }
    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating so as to round: density 1.5 and 7 dp give 10.5 plus 0.5,
        // which becomes 11.
        return (int) (dp * density + 0.5f);
    }
}
