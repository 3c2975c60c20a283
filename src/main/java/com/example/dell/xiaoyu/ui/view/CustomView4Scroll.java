/*
 * Watches touches passing to its children and takes the gesture over once it becomes a clear
 * horizontal swipe, then reports the swipe's direction to a listener on finger-up.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Container that turns a sideways swipe across it into "next" (swipe to the left) or "previous"
 * (swipe to the right); vertical moves and taps go to its children as usual.
 */
public class CustomView4Scroll extends RelativeLayout {
    private final int minSwipe;
    private ScrollDirectionListener listener;
    private float downX, downY;
    private boolean swiping;

    public CustomView4Scroll(Context context) {
        this(context, null);
    }

    public CustomView4Scroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four times the system touch slop, e.g. a slop of 8 gives 32 pixels.
        minSwipe = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnScrollDirectionListener(ScrollDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                // Taken over only when the sideways move passes minSwipe and is more than twice
                // the vertical one: with minSwipe 32, dx 40 and dy 15 qualify, but dy 25 doesn't.
                if (Math.abs(dx) > minSwipe && Math.abs(dx) > 2 * Math.abs(dy)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Claiming the down gets the rest of the gesture when no child took it; after a
            // takeover no down arrives here, so downX is the one recorded during interception.
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if ((swiping || Math.abs(dx) > minSwipe) && listener != null) {
                if (dx < 0) {
                    listener.onScrollNext();
                } else {
                    listener.onScrollPrevious();
                }
            }
            swiping = false;
        }
        return true;
    }

    public interface ScrollDirectionListener {
        void onScrollNext();

        void onScrollPrevious();
    }
}
