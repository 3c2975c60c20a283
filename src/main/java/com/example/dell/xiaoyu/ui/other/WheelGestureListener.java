/*
 * Forwards each fling's vertical velocity to the wheel's scrollBy and consumes the event;
 * horizontal velocity is ignored.
 */
package com.example.dell.xiaoyu.ui.other;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheel;

    WheelGestureListener(WheelView wheelview) {
        this.wheel = wheelview;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.wheel.scrollBy(velocityY);
        return true;
    }
}
