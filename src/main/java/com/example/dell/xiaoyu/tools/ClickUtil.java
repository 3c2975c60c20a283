package com.example.dell.xiaoyu.tools;

import android.os.SystemClock;

/**
 * Guards against double taps: a click within 1 second of the last accepted one is "fast".
 */
public final class ClickUtil {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    private ClickUtil() {
    }

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
